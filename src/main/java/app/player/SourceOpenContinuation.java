/*
 * Continuation for ActiveSession.load. On resume it stores the result, sets label's sign bit and
 * re-enters load with this object, which then continues from the saved label using the saved
 * provider.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Keeps ActiveSession.load's state across suspension.
 */
public final class SourceOpenContinuation extends ContinuationImpl {
    public final ActiveSession this$0;
    public Object result;
    public int label;
    public SurfaceProvider provider;

    public SourceOpenContinuation(ActiveSession failoverMediaSource, ContinuationImpl completion) {
        super(completion);
        this.this$0 = failoverMediaSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so load reuses this continuation instead of creating a
        // new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(null, this);
    }
}
