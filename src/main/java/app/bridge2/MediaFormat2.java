package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum MediaFormat2 {
    AUTOMATIC(0),
    HLS(1);

    public final int wireValue;

    MediaFormat2(int wireValue) {
        this.wireValue = wireValue;
    }
}
