/*
 * Holds one watchdog's state in public fields that the code arming it and handling its expiry
 * works on directly; disarm is the one step kept here.
 */
package app.player;

/**
 * The watchdog slot: its token, the scheduler and the armed phase. Each arming takes a new token;
 * an expiry whose token is no longer current does nothing.
 */
public final class WatchdogSlot {
    public long token;
    public PlaybackEventHandler scheduler;
    public EventType armedPhase;

    /**
     * kind is accepted and not stored.
     */
    public WatchdogSlot(int kind) {
    }

    /** Disarms: a pending expiry finds its token outdated. */
    public void disarm() {
        // Example: armed with token 7, disarm makes it 8, so an expiry still carrying 7 finds it
        // stale.
        token += 1L;
        armedPhase = null;
    }
}
