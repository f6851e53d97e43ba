/*
 * Holds process-wide state in static fields; the private constructor keeps the class from being
 * instantiated.
 */
package common;

/** The plug-in's process-wide objects. */
public final class Singletons {
    /** The one audio focus controller, made on first use (DeferredAction kind 4). */
    public static app.player.AudioFocusController audioFocusController;

    private Singletons() {
    }
}
