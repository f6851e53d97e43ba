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
    public final PlayerSession manager;

    public StartContinuation(PlayerSession sessionManager, ContinuationImpl continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.runWithSession(null, null, this);
    }
}
