/*
 * Mutable holder of a timestamp and a flag, starting at 0 and false.
 */
package app.player;

public final class TimestampedFlag {

    public long timestamp;
    public boolean enabled;
}
