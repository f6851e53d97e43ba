/*
 * Immutable value grouping a session identity, its SessionSync lease and a Deferred completion.
 * equals, hashCode and toString all use the three fields in that order.
 */
package app.player;

import kotlinx.coroutines.Deferred;

public final class BackgroundRelease {

    public final SessionIdentity identity;
    public final SessionSync lease;
    public final Deferred completion;

    public BackgroundRelease(SessionIdentity identity, SessionSync lease, Deferred completion) {
        this.identity = identity;
        this.lease = lease;
        this.completion = completion;
    }

    /**
     * Expects all three fields to be non-null; each is compared with its own equals.
     */
    public final boolean equals(Object other) {
        return this == other || other instanceof BackgroundRelease
            && identity.equals(((BackgroundRelease) other).identity)
            && lease.equals(((BackgroundRelease) other).lease)
            && completion.equals(((BackgroundRelease) other).completion);
    }

    public final int hashCode() {
        // Example: field hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026.
        int hash = identity.hashCode() * 31;
        hash = (lease.hashCode() + hash) * 31;

        return completion.hashCode() + hash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder()
            .append("BackgroundRelease(identity=")
            .append(identity)
            .append(", lease=")
            .append(lease)
            .append(", completion=")
            .append(completion)
            .append(")");
        return builder.toString();
    }
}
