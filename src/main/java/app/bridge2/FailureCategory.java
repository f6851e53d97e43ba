/*
 * Categories of playback failure. Each constant carries a fixed int code from 0 to 7 that does not
 * depend on declaration order.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum FailureCategory {
    SOURCE(0),
    NETWORK(1),
    DECODER(2),
    PLAYBACK(3),
    POLICY(4),
    PROTOCOL(5),
    PLATFORM(6),
    INTERNAL(7);

    public final int wireValue;

    FailureCategory(int wireValue) {
        this.wireValue = wireValue;
    }
}
