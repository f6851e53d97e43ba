package app.bridge2;

import text.TextFormat;
import util.Values;

public final class TrackCommand {
    public final String sessionId;
    public final String trackId;

    public TrackCommand(String sessionId, String trackId) {
        this.sessionId = sessionId;
        this.trackId = trackId;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(TrackCommand.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        TrackCommand that = (TrackCommand) other;
        return Values.equal(this.sessionId, that.sessionId) && Values.equal(this.trackId, that.trackId);
    }

    @Override
    public int hashCode() {
        // hashString takes the seed first and the multiplier second, while hashLong and hashNullableLong
        // take the value first. Swapping these arguments silently changes the hash.
        int result = TextFormat.hashString(TrackCommand.class.hashCode() * 31, 31, this.sessionId);
        return Values.hash(this.trackId) + result;
    }

    @Override
    public String toString() {
        return "AndroidTrackCommand(sessionId=" + this.sessionId + ", trackId=" + this.trackId + ")";
    }
}
