/*
 * Holds one catch-up playback speed as a value object: equality and hash follow the float, and
 * toString prints it as SetCatchUpSpeed(speed=...).
 */
package app.player;

/** Sets the catch-up playback speed. */
public final class CatchUpSpeed {
    public final float speed;

    public CatchUpSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public boolean equals(Object other){
        if(this == other) return true;
        if(!(other instanceof CatchUpSpeed)) return false;
        CatchUpSpeed that = (CatchUpSpeed) other;
        // Float.compare makes NaN equal to NaN but tells 0.0f and -0.0f apart, unlike ==.
        if(Float.compare(speed, that.speed) != 0) return false;
        return true;
    }

    @Override
    public int hashCode(){
        int result = Float.hashCode(speed);
        return result;
    }

    @Override
    public String toString(){
        return "SetCatchUpSpeed(speed=" + speed + ")";
    }
}
