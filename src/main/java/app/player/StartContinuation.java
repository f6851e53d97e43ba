package app.player;

/**
 * Suspension state for PlayerSession.runWithSession. i re-enters the method with this object and
 * nulls for the other two arguments.
 */
public final class StartContinuation extends C2.b_2 {
    public SessionIdentity source;
    public Object result;
    public int label;
    public final PlayerSession manager;

    public StartContinuation(PlayerSession sessionManager, C2.b_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.manager.runWithSession(null, null, this);
    }
}
