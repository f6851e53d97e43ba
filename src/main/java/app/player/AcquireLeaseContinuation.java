/*
 * Holds a suspended SessionManager.acquireLease call between suspension and resumption: state
 * keeps the saved SessionSync, result receives the resumed value, and invokeSuspend re-enters
 * acquireLease with this continuation, passing null for the other arguments.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AcquireLeaseContinuation extends ContinuationImpl {
    public final SessionManager owner;
    public SessionSync state;
    public Object result;
    public int mask;

    public AcquireLeaseContinuation(SessionManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption, so acquireLease continues from the state saved here
        // instead of starting over.
        this.mask |= Integer.MIN_VALUE;
        return this.owner.acquireLease(null, null, null, this);
    }
}
