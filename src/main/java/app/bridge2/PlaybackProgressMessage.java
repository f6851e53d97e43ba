/*
 * Enum of wire codes that declares no constants, so it has no values.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum PlaybackProgressMessage {
    ;

    public final int wireValue;

    PlaybackProgressMessage(int wireValue) {
        this.wireValue = wireValue;
    }
}
