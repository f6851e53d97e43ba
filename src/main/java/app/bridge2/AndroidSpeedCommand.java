/*
 * Pairs a session id with a speed value, compared, hashed and printed as one value.
 */
package app.bridge2;

import equality.DeepEquality;
import text.TextFormat;

public final class AndroidSpeedCommand {
    public final String sessionId;
    public final double speed;

    /**
     * Neither value is checked; a null sessionId and a zero, negative or NaN speed are all stored
     * as given.
     */
    public AndroidSpeedCommand(String sessionId, double speed) {
        this.sessionId = sessionId;
        this.speed = speed;
    }

    @Override
    public boolean equals(Object o) {
        return (o != null && o.getClass().equals(AndroidSpeedCommand.class)) ? (this == o || (DeepEquality.deepEquals(this.sessionId, ((AndroidSpeedCommand) o).sessionId) && DeepEquality.deepEquals(this.speed, ((AndroidSpeedCommand) o).speed))) : false;
    }

    @Override
    public int hashCode() {
        // The session id is combined with the class hash times 31 first, and the speed hash is
        // then added with no further multiplier.
        return DeepEquality.deepHash(this.speed) + TextFormat.hashString(AndroidSpeedCommand.class.hashCode() * 31, 31, this.sessionId);
    }

    @Override
    public String toString() {
        return "AndroidSpeedCommand(sessionId=" + this.sessionId + ", speed=" + this.speed + ")";
    }
}
