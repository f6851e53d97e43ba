/*
 * Keeps SessionManager.withLease's locals while it is suspended: the lease source, the
 * CompletableDeferred request, an error, the position and a done flag. On resumption invokeSuspend
 * stores the result and calls withLease again with this object, which then supplies those values.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;

public final class WithLeaseContinuation extends ContinuationImpl {
    public final SessionManager owner;
    public LeaseResult source;
    public CompletableDeferred request;
    public Throwable error;
    public long position;
    public boolean done;
    public Object result;
    public int mask;

    public WithLeaseContinuation(SessionManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so withLease reads source, request, error and
        // position from here and ignores its placeholder arguments.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.withLease(null, 0L, false, null, this);
    }
}
