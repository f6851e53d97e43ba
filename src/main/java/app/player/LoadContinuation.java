package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for Media3Player.load. invokeSuspend re-enters it with this object and null as the
 * first argument.
 */
public final class LoadContinuation extends ContinuationImpl {
    public SurfaceProvider engine;
    public Object result;
    public int label;
    public final Media3Player core;

    public LoadContinuation(Media3Player player, ContinuationImpl continuation) {
        super(continuation);
        this.core = player;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.core.load(null, this);
    }
}
