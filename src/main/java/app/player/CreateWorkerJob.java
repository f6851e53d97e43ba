/*
 * Creates the per-session worker: a started HandlerThread, a Handler on its looper, and a
 * coroutine dispatcher that posts to that handler, so work dispatched on it runs on that one
 * thread. Media3Player runs invokeSuspend directly on Dispatchers.Default and awaits the Worker.
 * invoke and create are the usual coroutine entry points and build a fresh job for each call.
 */
package app.player;

import android.os.Handler;
import android.os.HandlerThread;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.android.HandlerDispatcherKt;

public final class CreateWorkerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Media3Player owner;

    public CreateWorkerJob(Media3Player player, Continuation continuation) {
        super(2, continuation);
        this.owner = player;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((CreateWorkerJob) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateWorkerJob(this.owner, continuation);
    }

    /**
     * Builds one HandlerThread per session, named "yl-media3-" plus the sessionId. The thread must
     * be started before getLooper, which waits for its looper.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before any thread is made.
        ResultKt.throwOnFailure(obj);
        HandlerThread handlerThread = new HandlerThread(text.TextFormat.concat("yl-media3-", this.owner.identity.sessionId));
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        return new Worker(handlerThread, handler, HandlerDispatcherKt.from(handler));
    }
}
