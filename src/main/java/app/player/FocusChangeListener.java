package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Forwards a focus change to the controller while its generation is still current. */
public final class FocusChangeListener implements Function1 {
    /**
     * The controller generation captured when this listener was made.
     */
    public final long streamId;
    public final AudioFocusController listener;

    public FocusChangeListener(long streamId, AudioFocusController host) {
        this.streamId = streamId;
        this.listener = host;
    }

    @Override
    public Object invoke(Object p1) {
        AudioFocusChange change = (AudioFocusChange) p1;
        // A null change throws before the generation check.
        Intrinsics.checkNotNullParameter(change, "change");

        // Changes for an older generation are ignored.
        if(streamId == listener.generation){
            listener.dispatchFocusChange(change);
        }
        return Unit.INSTANCE;
    }
}
