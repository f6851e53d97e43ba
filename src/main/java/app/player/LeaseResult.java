/*
 * Carries whether a lease was granted, together with the DisposableHandle for that lease.
 */
package app.player;

import kotlinx.coroutines.DisposableHandle;

public final class LeaseResult {

    public final boolean granted;
    public final DisposableHandle lease;

    public LeaseResult(boolean granted, DisposableHandle lease) {
        this.granted = granted;
        this.lease = lease;
    }
}
