package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum DecoderMode2 {
    HARDWARE_PREFERRED(0),
    HARDWARE_REQUIRED(1);

    public final int wireValue;

    DecoderMode2(int wireValue) {
        this.wireValue = wireValue;
    }
}
