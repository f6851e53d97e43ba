package app.player;

public final class SuspendingInvokeContinuation extends C2.b_2 {
    public final VideoPlayer owner;
    public Object result;
    public int label;

    public SuspendingInvokeContinuation(VideoPlayer owner, A2.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object i(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this continuation as resumed before execute is
        // re-entered with it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
