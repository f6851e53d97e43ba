/*
 * Lets one class serve as several bound Kotlin function references and as an EventSink.
 * FunctionReferenceImpl keeps the receiver, name and signature, and each call casts
 * getBoundReceiver to the type its id implies. The creator must pair each id with a receiver of
 * the matching type; a mismatch shows only at call time, as a ClassCastException.
 */
package async;

import android.view.Surface;

import androidx.media3.common.Tracks;
import app.events.EventSink;
import app.player.PlaybackSession;
import app.player.PlayerEvent;
import app.player.TimeSource;
import app.player.Media3Player;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The project's bound function references, one class for all of them; id says which: 0 is
 * TimeSource.wallTimeMs, 1 to 4 a track group's isTrackSupported, getTrackFormat, isTrackSelected
 * and getTrackFormat, 5 PlaybackSession.attachSurface, and 6 Media3Player.receive, which makes it
 * the sink of a session's events.
 */
public final class ReceiverReference extends FunctionReferenceImpl implements Function0, Function1, EventSink {
    public final int id;

    /**
     * The first six arguments go to FunctionReferenceImpl; id chooses which call the one-argument
     * invoke makes.
     */
    public ReceiverReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int unused, int id) {
        super(arity, receiver, owner, name, signature, flags);
        this.id = id;
    }

    @Override
    public Object invoke() {
        // The no-argument call is always wallTimeMs, whatever id is, so it fits only a reference
        // bound to a TimeSource.
        return ((TimeSource) getBoundReceiver()).wallTimeMs();
    }

    @Override
    public Object invoke(Object argument) {
        switch (id) {
            case 1:
                // The argument is the track index within the bound group.
                return ((Tracks.Group) getBoundReceiver()).isTrackSupported((Integer) argument);
            case 2:
            // Ids 2 and 4 make the same call.
            case 4:
                return ((Tracks.Group) getBoundReceiver()).getTrackFormat((Integer) argument);
            case 3:
                return ((Tracks.Group) getBoundReceiver()).isTrackSelected((Integer) argument);
            case 5:
                // attachSurface is called statically with the bound session as its first argument.
                PlaybackSession.attachSurface((PlaybackSession) getBoundReceiver(), (Surface) argument);
                return kotlin.Unit.INSTANCE;
            default:
                ((Media3Player) getBoundReceiver()).receive((PlayerEvent) argument);
                return kotlin.Unit.INSTANCE;
        }
    }

    @Override
    public void emit(Object event) {
        // The sink goes through the one-argument invoke, so events reach receive only when id
        // selects the default branch, as 6 does.
        invoke(event);
    }
}
