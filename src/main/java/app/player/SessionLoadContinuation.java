/*
 * Holds PlayerSession.load's state while it is suspended, including the Mutex it was working with.
 * When resumed, it re-enters load on host, the session whose load created it.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

// Continuation for PlayerSession.load; the sign bit of state marks a resumed call.
public final class SessionLoadContinuation extends ContinuationImpl {
    /**
     * The Mutex load held when it suspended, kept so load sees it again on re-entry.
     */
    public Mutex lock;
    public Object result;
    public int state;
    public final PlayerSession host;

    public SessionLoadContinuation(PlayerSession host, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit keeps the other bits, for example state 1 becomes -2147483647.
        this.state |= Integer.MIN_VALUE;
        // Re-enters load with a null first argument, with this continuation carrying the
        // result.
        return host.load(null, this);
    }
}
