package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for PlayerSession.resumeAfterBackground. engine, source and positionMs are
 * kept here between resumptions, and invokeSuspend re-enters with null first.
 */
public final class ResumeAfterBackgroundContinuation extends ContinuationImpl {
    public PlaybackEngine engine;
    public SessionIdentity source;
    public long positionMs;
    public Object result;
    public int label;
    public final PlayerSession manager;

    public ResumeAfterBackgroundContinuation(PlayerSession sessionManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.resumeAfterBackground(null, this);
    }
}
