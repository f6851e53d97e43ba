/*
 * Playback engines the codec sends as the fixed integers 0 to 2 held in wireValue.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum Engine {
    MEDIA3(0),
    MANAGED_FALLBACK(1),
    UNKNOWN(2);

    public final int wireValue;

    Engine(int wireValue) {
        this.wireValue = wireValue;
    }
}
