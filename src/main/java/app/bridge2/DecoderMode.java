/*
 * Decoder kinds the codec sends as the fixed integers 0 to 3 held in wireValue.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum DecoderMode {
    HARDWARE(0),
    SOFTWARE(1),
    HARDWARE_REQUIRED(2),
    UNKNOWN(3);

    public final int wireValue;

    DecoderMode(int wireValue) {
        this.wireValue = wireValue;
    }
}
