/*
 * Scope a failure applies to, each with a fixed int code from 0 to 2.
 */
package app.bridge2;

/** Codec enum, sent as its wireValue. */
public enum FailureScope {
    PLAYER(0),
    COMMAND(1),
    SESSION(2);

    public final int wireValue;

    FailureScope(int wireValue) {
        this.wireValue = wireValue;
    }
}
