package F;

/**
 * The watchdog slot: token a, the scheduler b and the armed phase c. Each arming takes a new token;
 * an expiry whose token is no longer current does nothing.
 */
public final class o_2 {
    public long a;
    public Object b;
    public Object c;

    public o_2(int kind) {
    }

    /** Disarms: a pending expiry finds its token outdated. */
    public void b() {
        a += 1L;
        c = null;
    }
}
