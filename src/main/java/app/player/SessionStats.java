/*
 * Accumulates rebuffer time into a session's Metrics. rebufferStartMs marks an open rebuffer;
 * closeRebuffer adds its length and clears the mark, replacing metrics with a copy.
 */
package app.player;

import app.bridge2.Metrics;

/** A session's statistics: its metrics, when its source was opened, and when the open rebuffer began. */
public final class SessionStats {
    public Metrics metrics = new Metrics(null, null, null, null, null, null, null, null, null, null, null);
    public Long openedAtMs;
    public Long rebufferStartMs;

    /** Closes an open rebuffer at now, adding its length to the rebuffer time. */
    public void closeRebuffer(long now) {
        Long since = rebufferStartMs;
        if (since != null) {
            long total = metrics.rebufferDurationMs != null ? metrics.rebufferDurationMs : 0L;
            // Example: 1200 ms so far, a rebuffer started at 5000 and closed at 5800 gives 2000. A
            // now before the start adds nothing.
            metrics = Metrics.copy(metrics, null, null, null, total + Math.max(0L, now - since), null, null, null, null, null, null, 2039);
            // Cleared so that a second close without a new start adds nothing.
            rebufferStartMs = null;
        }
    }
}
