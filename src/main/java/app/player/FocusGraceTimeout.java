/*
 * When it fires, the session's focus state resolves FOCUS_GRACE_EXPIRED. Only RELEASE_AND_SAVE
 * leads to suspendPlayback; any other action leaves the session as it is.
 */
package app.player;

/** Posted 3000 ms after a transient focus loss: when the grace period ends the session releases its player. */
public final class FocusGraceTimeout implements Runnable {
    public final int kind;
    public final PlaybackSession session;

    public FocusGraceTimeout(int kind, PlaybackSession session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public void run() {
        if (session.focus.resolveLifecycleAction(LifecycleEvent.FOCUS_GRACE_EXPIRED) == ReleaseAction.RELEASE_AND_SAVE) {
            session.suspendPlayback();
        }
    }
}
