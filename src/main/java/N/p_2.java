package N;

/** Adaptation state: unhealthy windows in a row k, time of the last downgrade l, of the last live-edge seek m. */
public final class p_2 {
    public int k;
    public Long l;
    public Object m;

    /** A new source starts with no history. */
    public void reset() {
        k = 0;
        l = null;
        m = null;
    }

    /** A downgrade may follow the last one only after 30 s. */
    public boolean e(long now) {
        return l == null || now - l >= 30000L;
    }
}
