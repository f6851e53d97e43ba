package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension state for PlayerSession.runWithSession. invokeSuspend re-enters the method with this object and
 * nulls for the other two arguments.
 */
public final class StartContinuation extends ContinuationImpl {
    public SessionIdentity source;
    public Object result;
    public int label;
    public final PlayerSession owner;

    public StartContinuation(PlayerSession playerSession, ContinuationImpl continuation) {
        super(continuation);
        this.owner = playerSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.runWithSession(null, null, this);
    }
}
