/*
 * Lets SessionSync.runSync suspend and resume. invokeSuspend stores the value it resumed with,
 * flags label and calls runSync through the companion. It passes the SessionSync and this object,
 * so the long locals come back from here.
 */
package app.player;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds SessionSync.runSync's state across suspension; J$0 to J$3 keep its long locals.
 */
public final class RunSyncContinuation extends ContinuationImpl {
    public final SessionSync this$0;
    public Object result;
    public int label;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;

    public RunSyncContinuation(SessionSync sessionSync, ContinuationImpl completion) {
        super(completion);
        this.this$0 = sessionSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit tells runSync that this call resumes a suspended run.
        this.label |= Integer.MIN_VALUE;
        // The SessionSync goes first and this continuation last; the null sits where runSync's own
        // input would go.
        return SessionSync.Companion.runSync(this.this$0, null, this);
    }
}
