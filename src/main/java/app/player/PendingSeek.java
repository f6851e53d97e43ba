/*
 * An immutable pair of a ticket and a position in milliseconds, with value equality over both
 * fields. hashCode is the ticket's hash times 31 plus the position's hash, so equal pairs hash
 * alike.
 */
package app.player;

public final class PendingSeek {
    public final long ticket;
    public final long positionMs;

    public PendingSeek(long ticket, long positionMs) {
        this.ticket = ticket;
        this.positionMs = positionMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PendingSeek)) return false;
        PendingSeek other = (PendingSeek) obj;
        if (this.ticket != other.ticket) return false;
        return this.positionMs == other.positionMs;
    }

    public final int hashCode() {
        return Long.hashCode(this.positionMs) + (Long.hashCode(this.ticket) * 31);
    }

    public final String toString() {
        return text.TextFormat.finish(text.TextFormat.newBuilder("YlPendingSeek(ticket=", this.ticket, ", positionMs="), this.positionMs, ")");
    }
}
