/*
 * Coroutine body that passes one PlayerEvent, with the player's identity, to the player's
 * listener, unless the player is released by the time it runs.
 */
package app.player;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

public final class StateDispatchJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FfmpegPlayer player;
    public final PlayerEvent state;

    public StateDispatchJob(FfmpegPlayer player, PlayerEvent state, Continuation continuation) {
        super(2, continuation);
        this.player = player;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;

        // Builds a fresh job through create on each call, so one instance can be launched repeatedly.
        return ((StateDispatchJob) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a new instance bound to its own continuation, sharing the same player
        // and event.
        return new StateDispatchJob(player, state, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(value);

        // Checked when the job runs, not when it is created, so an event queued before release is
        // dropped once the player is released.
        if (!this.player.released) {
            FfmpegPlayer player = this.player;
            Listener listener = player.listener;
            // With no listener set, the event is dropped.
            if (listener != null) {
                listener.invoke(player.identity, state);
            }
        }

        return Unit.INSTANCE;
    }
}
