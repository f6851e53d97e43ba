package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred report bound to the token current at creation. If the PendingSlot has moved to another
 * token, it does nothing.
 */
public final class ReleaseTask implements Function0 {
    public final F.o_2 state;
    public final long token;
    public final ErrorReporter owner;
    public final StableError key;
    public final String name;

    public ReleaseTask(F.o_2 pendingSlot, long j, ErrorReporter errorReporter, StableError stableError, String str) {
        this.state = pendingSlot;
        this.token = j;
        this.owner = errorReporter;
        this.key = stableError;
        this.name = str;
    }

    @Override
    public final Object invoke() {
        F.o_2 pendingSlot = this.state;
        // only the still-current token may report
        if (pendingSlot.a == this.token) {
            // The slot is emptied before reportError runs.
            pendingSlot.c = null;
            this.owner.invoke(this.key, this.name);
        }
        return Unit.INSTANCE;
    }
}
