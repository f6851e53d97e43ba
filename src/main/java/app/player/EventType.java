/*
 * Two event kinds, each carrying the string label used for it.
 */
package app.player;

public enum EventType {
    FIRST_FRAME("firstFrame"),
    REBUFFER("rebuffer");

    public final String label;

    EventType(String label) {
        this.label = label;
    }
}
