/*
 * A suspend lambda with one parameter. Its invoke builds a fresh instance bound to the passed
 * continuation, runs that instance's body at once and returns Unit. The body only rethrows when it
 * is handed a failed Result, then returns Unit. Both branches of each switch do the same work;
 * invoke keeps mode 0 and turns any other mode into 1.
 */
package app.player;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class CoroutineResumeStep extends SuspendLambda implements Function1<Object, Object> {
    public final int mode;

    public CoroutineResumeStep(int arity, Continuation completion, int mode) {
        // Arity and completion go straight to SuspendLambda; mode only chooses a switch branch.
        super(arity, completion);
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object o) {
        int mode = this.mode;
        Continuation completion = (Continuation) o;
        switch (mode) {
            case 0: {
                CoroutineResumeStep step = new CoroutineResumeStep(1, completion, 0);
                kotlin.Unit unit = Unit.INSTANCE;
                step.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineResumeStep step = new CoroutineResumeStep(1, completion, 1);
                kotlin.Unit unit = Unit.INSTANCE;
                step.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        int mode = this.mode;
        kotlin.Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                // throwOnFailure rethrows the wrapped exception when o is a failed Result;
                // otherwise the body ends at once.
                ResultKt.throwOnFailure(o);
                return unit;
            default:
                ResultKt.throwOnFailure(o);
                return unit;
        }
    }
}
