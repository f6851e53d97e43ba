package async;

import android.view.Surface;

import app.events.EventSink;
import app.player.PlaybackSession;
import app.player.PlayerEvent;
import app.player.VideoPlayer2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound method reference; id says which: 5 is PlaybackSession.attachSurface, 6 is VideoPlayer2.receive,
 * which makes it the sink of a session's events.
 */
public final class ReceiverReference extends FunctionReferenceImpl implements Function1, EventSink {
    public final int id;

    public ReceiverReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public Object invoke(Object argument) {
        if (id == 5) {
            PlaybackSession.attachSurface((PlaybackSession) getBoundReceiver(), (Surface) argument);
        } else {
            ((VideoPlayer2) getBoundReceiver()).receive((PlayerEvent) argument);
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void emit(Object event) {
        invoke(event);
    }
}
