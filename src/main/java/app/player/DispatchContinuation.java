package app.player;

public final class DispatchContinuation extends C2.b_2 {
    public RestorePoint target;
    public SurfaceProvider surfaceHolder;
    public Object result;
    public int stateFlags;
    public final VideoPlayer2 owner;

    public DispatchContinuation(VideoPlayer2 videoPlayer2, C2.b_2 continuation) {
        super(continuation);
        this.owner = videoPlayer2;
    }

    /**
     * Saves the result and sets the sign bit of stateFlags, then re-enters configure with this
     * object and null arguments.
     */
    @Override
    public final Object i(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.configure(null, null, this);
    }
}
