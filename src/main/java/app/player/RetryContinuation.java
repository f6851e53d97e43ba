package app.player;

import async.SuspendLock;
import coroutines.BaseContinuation;

// Continuation for SessionManager.openSource; the sign bit of state marks a resumed call.
public final class RetryContinuation extends BaseContinuation {
    public SuspendLock lock;
    public Object result;
    public int state;
    public final SessionManager host;

    public RetryContinuation(SessionManager host, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the other bits, for example state 1 becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        // Re-enters openSource with a null first argument, with this continuation carrying the
        // result.
        return host.openSource(null, this);
    }
}
