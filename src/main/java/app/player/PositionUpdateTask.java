/*
 * The task posts itself on the session's main handler, forming a repeating tick. The tick stops by
 * itself once the session is no longer started, or is released or destroyed.
 */
package app.player;

/** The session's position tick: while started, adapts, publishes the state and comes back after the interval. */
public final class PositionUpdateTask implements Runnable {
    public final int kind;
    public final PlaybackSession session;

    public PositionUpdateTask(int kind, PlaybackSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void run() {
        PlaybackSession session = this.session;
        if (!session.sessionStarted || session.released || session.destroyed) {
            return;
        }
        session.evaluateAdaptation(false);
        session.publishState();
        long interval = session.platform.positionEventIntervalMs;
        // An interval of zero or less falls back to one second, e.g. 0 reposts after 1000 ms.
        session.main.postDelayed(this, interval > 0 ? interval : 1000L);
    }
}
