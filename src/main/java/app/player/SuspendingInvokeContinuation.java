package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingInvokeContinuation extends ContinuationImpl {
    public final VideoPlayer owner;
    public Object result;
    public int label;

    public SuspendingInvokeContinuation(VideoPlayer owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as resumed before execute is
        // re-entered with it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
