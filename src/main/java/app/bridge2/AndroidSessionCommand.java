/*
 * Wraps a single session id so it can travel as a value with equality, hashing and text form.
 */
package app.bridge2;

import equality.DeepEquality;
import text.TextFormat;

public final class AndroidSessionCommand {
    public final String sessionId;

    /**
     * The id is stored without a null check.
     */
    public AndroidSessionCommand(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o.getClass().equals(AndroidSessionCommand.class)) ? (this == o || DeepEquality.deepEquals(this.sessionId, ((AndroidSessionCommand) o).sessionId)) : false;
    }

    @Override
    public int hashCode() {
        // The hash is the class hash times 31 plus the hash of sessionId.
        return DeepEquality.deepHash(this.sessionId) + (AndroidSessionCommand.class.hashCode() * 31);
    }

    @Override
    public String toString() {
        return TextFormat.wrap("AndroidSessionCommand(sessionId=", this.sessionId, ")");
    }
}
