/*
 * Holds per-source adaptation history; reset clears it, and mayDowngrade spaces downgrades out by
 * lastDowngradeMs.
 */
package app.player;

/** Adaptation state: unhealthy windows in a row, time of the last downgrade, of the last live-edge seek. */
public final class AdaptationState {
    public int unhealthyWindows;
    public Long lastDowngradeMs;
    public Long lastLiveEdgeSeekMs;

    /** A new source starts with no history. */
    public void reset() {
        unhealthyWindows = 0;
        lastDowngradeMs = null;
        lastLiveEdgeSeekMs = null;
    }

    /** A downgrade may follow the last one only after 30 s. */
    public boolean mayDowngrade(long now) {
        // For example, with lastDowngradeMs 10,000, now 39,999 gives false and 40,000 gives true;
        // null means no downgrade yet, so the first one is allowed.
        return lastDowngradeMs == null || now - lastDowngradeMs >= 30000L;
    }
}
