package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Deferred report bound to the token current at creation. If the WatchdogSlot has moved to another
 * token, it does nothing.
 */
public final class ReleaseTask implements Function0 {
    public final WatchdogSlot state;
    public final long token;
    public final ErrorReporter owner;
    public final StableError key;
    public final String name;

    public ReleaseTask(WatchdogSlot pendingSlot, long token, ErrorReporter errorReporter, StableError stableError, String name) {
        this.state = pendingSlot;
        this.token = token;
        this.owner = errorReporter;
        this.key = stableError;
        this.name = name;
    }

    @Override
    public final Object invoke() {
        WatchdogSlot pendingSlot = this.state;
        // only the still-current token may report
        if (pendingSlot.token == this.token) {
            // The slot is emptied before reportError runs.
            pendingSlot.armedPhase = null;
            this.owner.invoke(this.key, this.name);
        }
        return Unit.INSTANCE;
    }
}
