/*
 * A mutable holder for one value. SHARED is a single static instance that starts holding null.
 */
package relay;

/** Holds one pending value: the completion of a restore, or a factory's extra input. */
public final class PendingSlot {
    public static final PendingSlot SHARED = new PendingSlot(null);
    public Object pending;

    public PendingSlot(Object pending) {
        this.pending = pending;
    }
}
