package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for VideoPlayer2.prepare. The resumed value is kept in value rather than
 * result.
 */
public final class ReadContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public final VideoPlayer2 core;

    public ReadContinuation(VideoPlayer2 videoPlayer2, ContinuationImpl continuation) {
        super(continuation);
        this.core = videoPlayer2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.core.prepare(this);
    }

}
