package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum DecoderMode2 {
    SYSTEM_DEFAULT(0),
    HARDWARE_PREFERRED(1),
    HARDWARE_REQUIRED(2);

    public final int wireValue;

    DecoderMode2(int wireValue) {
        this.wireValue = wireValue;
    }
}
