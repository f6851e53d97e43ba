/*
 * Continuation for attachSurface that keeps its provider, cleanup player, callback and surface
 * across suspension. On resume it stores the result, sets label's sign bit and re-enters
 * attachSurface with this object as the only meaningful argument.
 */
package app.player;

import android.view.Surface;

import codec.AvcCodecPolicy;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function3;

/**
 * Keeps attachSurface's locals across suspension.
 */
public final class SurfaceSetupContinuation extends ContinuationImpl {
    public SurfaceProvider provider;
    public Media3Player cleanup;
    public Function3 callback;
    public Surface surface;
    public Object result;
    public int label;

    public SurfaceSetupContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SurfaceAttachContinuationKt.attachSurface(null, null, null, this);
    }
}
