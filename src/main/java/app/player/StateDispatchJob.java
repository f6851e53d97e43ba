package app.player;

import C2.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import F.CoroutineUtils;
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

        // Builds a fresh job through h on each call, so one instance can be launched repeatedly.
        return ((StateDispatchJob) h((Continuation) p2, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation h(Continuation completion, Object value) {
        return new StateDispatchJob(player, state, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineUtils.throwOnFailure(value);

        // The released flag and listener are read when the job runs, not when it was created. A
        // release or listener change made before then decides delivery.
        if (!this.player.released) {
            FfmpegPlayer player = this.player;
            Listener listener = player.listener;
            if (listener != null) {
                listener.invoke(player.identity, state);
            }
        }

        return Unit.INSTANCE;
    }
}
