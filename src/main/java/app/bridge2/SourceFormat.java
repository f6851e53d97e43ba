/*
 * Source formats: AUTOMATIC has code 0 and HLS has code 1.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum SourceFormat {
    AUTOMATIC(0),
    HLS(1);

    public final int wireValue;

    SourceFormat(int wireValue) {
        this.wireValue = wireValue;
    }
}
