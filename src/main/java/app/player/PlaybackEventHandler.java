/*
 * Kotlin two-argument callback that moves work onto session.main. Kind 0 turns a packet count and
 * a byte count into a BandwidthSampleTask, and any other kind schedules a delayed action. The
 * result is always Unit.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import android.os.SystemClock;
import kotlin.Unit;

public final class PlaybackEventHandler implements Function2 {
    public final int kind;
    public final PlaybackSession owner;

    public PlaybackEventHandler(PlaybackSession owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (this.kind) {
            case 0:
                {
                    int packetCount = (Integer)o;
                    long bytesTransferred = (Long)o1;
                    // The timestamp is taken on the calling thread at invocation, so it records
                    // when the sample arrived rather than when main gets to it.
                    long sampledAt = SystemClock.elapsedRealtime();
                    PlaybackSession session = this.owner;
                    session.main.post(new BandwidthSampleTask(session, packetCount, bytesTransferred, sampledAt, 1));
                    break;
                }
            default:
                {
                    // o is the delay passed to postDelayed and o1 is the action; a null action
                    // throws before anything is posted.
                    long delay = (Long)o;
                    Function0 task = (Function0)o1;
                    Intrinsics.checkNotNullParameter(task, "action");
                    PlaybackSession session = this.owner;
                    {
                        DelayedAction delayedAction = new DelayedAction(task, 0);
                        session.main.postDelayed(delayedAction, delay);
                    }
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
