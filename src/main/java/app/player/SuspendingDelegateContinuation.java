package app.player;

public final class SuspendingDelegateContinuation extends C2.b_2 {
    public final VideoPlayer owner;
    public Object result;
    public int label;

    public SuspendingDelegateContinuation(VideoPlayer owner, C2.b_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object i(Object m) {
        this.result = m;
        this.label |= Integer.MIN_VALUE;
        // Setting the sign bit of label marks the continuation as resumed before prepare
        // is re-entered.
        return this.owner.prepare(this);
    }
}
