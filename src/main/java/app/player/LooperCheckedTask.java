package app.player;

import android.os.Looper;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs action only when already on the worker's handler thread. It never moves work onto that
 * thread and throws instead.
 */
public final class LooperCheckedTask extends C2.g_2 implements J2.p_2 {
    public final Worker worker;
    public final kotlin.jvm.functions.Function0 action;

    public LooperCheckedTask(Worker worker, kotlin.jvm.functions.Function0 action, A2.d_2 continuation) {
        super(2, continuation);
        this.worker = worker;
        this.action = action;
    }

    @Override
    public final Object f(Object obj, Object obj2) {
        T2.w_2 scope = (T2.w_2) obj;
        // Builds a fresh copy bound to the given continuation and runs it at once. The scope
        // argument is not used.
        return ((LooperCheckedTask) h((A2.d_2) obj2, scope)).i(Unit.INSTANCE);
    }

    @Override
    public final A2.d_2 h(A2.d_2 continuation, Object obj) {
        return new LooperCheckedTask(this.worker, this.action, continuation);
    }

    @Override
    public final Object i(Object obj) {
        util.CoroutineUtils.throwOnFailure(obj);
        // the action must run on the worker's handler thread
        if (Intrinsics.areEqual(Looper.myLooper(), this.worker.handler.getLooper())) {
            return this.action.invoke();
        }
        throw new IllegalStateException("Check failed.");
    }

}
