/*
 * Immutable command that applies a set of video constraints to one session, identified by id. Both
 * fields may be null. Equality, hashing and text cover both fields.
 */
package app.bridge2;

import text.TextFormat;
import util.Values;

public final class VideoConstraintsCommand {
    public final String sessionId;
    public final VideoConstraintsMessage constraints;

    public VideoConstraintsCommand(String sessionId, VideoConstraintsMessage constraints) {
        this.sessionId = sessionId;
        this.constraints = constraints;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(VideoConstraintsCommand.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        VideoConstraintsCommand that = (VideoConstraintsCommand) other;
        return Values.equal(this.sessionId, that.sessionId) && Values.equal(this.constraints, that.constraints);
    }

    @Override
    public int hashCode() {
        // sessionId is folded into the class-based seed, and the constraints hash is then added
        // without a further multiply.
        int result = TextFormat.hashString(VideoConstraintsCommand.class.hashCode() * 31, 31, this.sessionId);
        return Values.hash(this.constraints) + result;
    }

    @Override
    public String toString() {
        return "AndroidVideoConstraintsCommand(sessionId=" + this.sessionId + ", constraints=" + this.constraints + ")";
    }
}
