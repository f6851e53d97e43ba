/*
 * A PlayerEvent carrying an index, a delay in ms and an occurrence time in ms, compared on all
 * three.
 */
package app.player;

public final class Retry implements PlayerEvent {
    public final long index;
    public final long delayMs;
    public final long occurredAtMs;

    public Retry(long index, long delayMs, long occurredAtMs) {
        this.index = index;
        this.delayMs = delayMs;
        this.occurredAtMs = occurredAtMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Retry)) {
            return false;
        }
        Retry retry = (Retry) obj;
        // All three longs must match exactly. Events equal in index and delay but at different
        // times are distinct.
        return this.index == retry.index && this.delayMs == retry.delayMs && this.occurredAtMs == retry.occurredAtMs;
    }

    @Override
    public final int hashCode() {
        // Folded as ((h(index)*31 + h(delayMs))*31) + h(occurredAtMs), where h is Long.hashCode.
        // Index 1, delay 500 and time 0 give (31 + 500)*31 + 0 = 16461.
        return Long.hashCode(this.occurredAtMs) + ((Long.hashCode(this.delayMs) + (Long.hashCode(this.index) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return text.TextFormat.newBuilder("Retry(index=", this.index, ", delayMs=").append(this.delayMs)
                .append(", occurredAtMs=").append(this.occurredAtMs).append(")").toString();
    }
}
