package app.player;

/**
 * Suspension state for VideoPlayer2.load. i re-enters it with this object and null as the
 * first argument.
 */
public final class LoadContinuation extends C2.b_2 {
    public SurfaceProvider engine;
    public Object result;
    public int label;
    public final VideoPlayer2 core;

    public LoadContinuation(VideoPlayer2 videoPlayer2, C2.b_2 continuation) {
        super(continuation);
        this.core = videoPlayer2;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.core.load(null, this);
    }
}
