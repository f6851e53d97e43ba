package app.player;

import android.view.Surface;

import codec.AvcCodecPolicy;

/**
 * Keeps attachSurface's locals across suspension.
 */
public final class SurfaceSetupContinuation extends C2.b_2 {
    public SurfaceProvider provider;
    public VideoPlayer2 cleanup;
    public J2.q_2 callback;
    public Surface surface;
    public Object result;
    public int label;

    public SurfaceSetupContinuation(A2.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object i(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The nulls are placeholders; the resumed call takes its values from this continuation.
        return SurfaceAttachContinuationKt.attachSurface(null, null, null, this);
    }
}
