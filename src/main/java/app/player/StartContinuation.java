package app.player;

/**
 * Suspension state for SessionManager.runWithSession. i re-enters the static method with this
 * object and nulls for the other two arguments.
 */
public final class StartContinuation extends C2.b_2 {
    public SessionIdentity source;
    public Object result;
    public int label;
    public final SessionManager manager;

    public StartContinuation(SessionManager sessionManager, C2.b_2 continuation) {
        super(continuation);
        this.manager = sessionManager;
    }

    @Override
    public final Object i(Object obj) {
        this.result = obj;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return SessionManager.runWithSession(this.manager, null, null, this);
    }
}
