package app.player;

/**
 * Suspension state for VideoPlayer2.runWithSession. Unlike the others, it is built from an A2.d_2
 * continuation.
 */
public final class PrepareContinuation extends C2.b_2 {
    public J2.a_2 action;
    public Object result;
    public int label;
    public final VideoPlayer2 core;

    public PrepareContinuation(VideoPlayer2 videoPlayer2, A2.d_2 continuation) {
        super(continuation);
        this.core = videoPlayer2;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.core.runWithSession(null, this);
    }
}
