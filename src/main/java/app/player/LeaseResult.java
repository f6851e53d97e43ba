package app.player;

/**
 * Both values are stored as passed, with no check tying granted to lease.
 */
public final class LeaseResult {

    public final boolean granted;
    public final T2.n0 lease;

    public LeaseResult(boolean granted, T2.n0 lease) {
        this.granted = granted;
        this.lease = lease;
    }
}
