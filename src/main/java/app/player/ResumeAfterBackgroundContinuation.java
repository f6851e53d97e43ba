/*
 * Lets PlayerSession.resumeAfterBackground suspend and later carry on. owner is the session that
 * suspended. When the call resumes, invokeSuspend hands this object back to resumeAfterBackground
 * in place of its usual arguments, so the method can pick up its saved fields.
 */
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
    public final PlayerSession owner;

    public ResumeAfterBackgroundContinuation(PlayerSession playerSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = playerSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // result carries the awaited call's value, or its failure, into the re-entered call.
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.resumeAfterBackground(null, this);
    }
}
