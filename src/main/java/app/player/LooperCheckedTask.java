/*
 * A coroutine body that runs a stored action only on the worker's handler thread, and returns what
 * the action returns. invoke builds a fresh instance through create, carrying the same worker and
 * action, and runs it at once. If the current thread's Looper is not the handler's Looper, it
 * throws IllegalStateException.
 */
package app.player;

import android.os.Looper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LooperCheckedTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Worker worker;
    public final kotlin.jvm.functions.Function0 action;

    public LooperCheckedTask(Worker worker, kotlin.jvm.functions.Function0 action, Continuation continuation) {
        super(2, continuation);
        this.worker = worker;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // create gives a new instance bound to the supplied continuation, so each invoke starts
        // from a clean state. The scope argument itself is unused.
        return ((LooperCheckedTask) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LooperCheckedTask(this.worker, this.action, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resumption value is rethrown before the thread check runs.
        ResultKt.throwOnFailure(obj);
        // the action must run on the worker's handler thread
        if (Intrinsics.areEqual(Looper.myLooper(), this.worker.handler.getLooper())) {
            return this.action.invoke();
        }
        // Reached from any thread other than the handler's, including threads with no Looper,
        // where myLooper() returns null.
        throw new IllegalStateException("Check failed.");
    }

}
