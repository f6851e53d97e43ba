package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingDelegateContinuation extends ContinuationImpl {
    public final VideoPlayer owner;
    public Object result;
    public int label;

    public SuspendingDelegateContinuation(VideoPlayer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object m) {
        this.result = m;
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit of label marks the continuation as resumed before prepare
        // is re-entered.
        return this.owner.prepare(this);
    }
}
