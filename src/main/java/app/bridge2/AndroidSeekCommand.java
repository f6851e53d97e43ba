/*
 * Pairs a session id with a target position; both are compared, hashed and printed as one value.
 */
package app.bridge2;

import equality.DeepEquality;
import text.TextFormat;

public final class AndroidSeekCommand {
    public final String sessionId;
    public final long positionMs;

    /**
     * Neither field is validated, so a null sessionId or a negative position is accepted.
     */
    public AndroidSeekCommand(String sessionId, long positionMs) {
        this.sessionId = sessionId;
        this.positionMs = positionMs;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o.getClass().equals(AndroidSeekCommand.class)) ? (this == o || (DeepEquality.deepEquals(this.sessionId, ((AndroidSeekCommand) o).sessionId) && DeepEquality.deepEquals(this.positionMs, ((AndroidSeekCommand) o).positionMs))) : false;
    }

    @Override
    public int hashCode() {
        // The class hash times 31 is combined with sessionId first, and the position hash is then
        // added with no further multiplier.
        return DeepEquality.deepHash(this.positionMs) + TextFormat.hashString(AndroidSeekCommand.class.hashCode() * 31, 31, this.sessionId);
    }

    @Override
    public String toString() {
        return "AndroidSeekCommand(sessionId=" + this.sessionId + ", positionMs=" + this.positionMs + ")";
    }
}
