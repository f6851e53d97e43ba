package F;

import app.player.LifecycleEvent;
import app.player.PlaybackSession;
import app.player.ReleaseAction;

/** Posted 3000 ms after a transient focus loss: when the grace period ends the session releases its player. */
public final class a_2 implements Runnable {
    public final int kind;
    public final PlaybackSession session;

    public a_2(int kind, PlaybackSession session) {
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
