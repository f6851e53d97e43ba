/*
 * Immutable pair of a generation number and a deadline in milliseconds, compared by value.
 */
package app.player;

import text.TextFormat;

public final class LeaseAttempt {

    public final long generation;
    public final long deadlineMs;

    public LeaseAttempt(long generation, long deadlineMs) {
        this.generation = generation;
        this.deadlineMs = deadlineMs;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LeaseAttempt)) return false;

        LeaseAttempt attempt = (LeaseAttempt) other;

        if (generation != attempt.generation) return false;
        return deadlineMs == attempt.deadlineMs;
    }

    public final int hashCode() {
        // Long.hashCode folds the high 32 bits into the low 32, so a small value hashes to itself.
        // Generation 3 and deadline 5000 give 3*31 + 5000 = 5093.
        int hash = Long.hashCode(generation) * 31;
        return Long.hashCode(deadlineMs) + hash;
    }

    public final String toString() {
        StringBuilder builder = TextFormat.newBuilder("YlLeaseAttempt(generation=", generation, ", deadlineMs=");
        return TextFormat.finish(builder, deadlineMs, ")");
    }
}
