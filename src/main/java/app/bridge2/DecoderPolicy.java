/*
 * Decoder policies the codec sends as the fixed integers 0 to 2 held in wireValue.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum DecoderPolicy {
    SYSTEM_DEFAULT(0),
    HARDWARE_PREFERRED(1),
    HARDWARE_REQUIRED(2);

    public final int wireValue;

    DecoderPolicy(int wireValue) {
        this.wireValue = wireValue;
    }
}
