/*
 * Network settings attached to a source: a policy kind, connect and read timeouts in ms, a retry
 * count and backoff, a concurrency cap and a cache size, with the numbers held as nullable Longs.
 * SourceChecks.validate throws INVALID_ARGUMENT when any of the six numbers is negative. It leaves
 * null numbers unchecked, lets zero pass, and skips the whole check when the source has no policy.
 * Equality, hashing and the text form cover all seven fields in constructor order.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class NetworkPolicyMessage {
    /**
     * NetworkPolicyKind declares only MANAGED, so this field is either MANAGED or null.
     */
    public final NetworkPolicyKind kind;
    public final Long connectTimeoutMs;
    public final Long readTimeoutMs;
    public final Long maxRetries;
    public final Long retryBackoffMs;
    public final Long maxConcurrentRequests;
    public final Long maxCacheBytes;

    public NetworkPolicyMessage(NetworkPolicyKind kind, Long connectTimeoutMs, Long readTimeoutMs, Long maxRetries, Long retryBackoffMs, Long maxConcurrentRequests, Long maxCacheBytes) {
        this.kind = kind;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.maxRetries = maxRetries;
        this.retryBackoffMs = retryBackoffMs;
        this.maxConcurrentRequests = maxConcurrentRequests;
        this.maxCacheBytes = maxCacheBytes;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != NetworkPolicyMessage.class) return false;
        NetworkPolicyMessage that = (NetworkPolicyMessage) other;
        return Values.equal(this.kind, that.kind)
                && Values.equal(this.connectTimeoutMs, that.connectTimeoutMs)
                && Values.equal(this.readTimeoutMs, that.readTimeoutMs)
                && Values.equal(this.maxRetries, that.maxRetries)
                && Values.equal(this.retryBackoffMs, that.retryBackoffMs)
                && Values.equal(this.maxConcurrentRequests, that.maxConcurrentRequests)
                && Values.equal(this.maxCacheBytes, that.maxCacheBytes);
    }

    @Override
    public int hashCode() {
        // The hash is seeded from the class's identity hash and folds in seven fields, kind first,
        // so it holds only within one process.
        int result = NetworkPolicyMessage.class.hashCode();
        result = result * 31 + Values.hash(this.kind);
        result = result * 31 + Values.hash(this.connectTimeoutMs);
        result = result * 31 + Values.hash(this.readTimeoutMs);
        result = result * 31 + Values.hash(this.maxRetries);
        result = result * 31 + Values.hash(this.retryBackoffMs);
        result = result * 31 + Values.hash(this.maxConcurrentRequests);
        result = result * 31 + Values.hash(this.maxCacheBytes);
        return result;
    }

    @Override
    public String toString() {
        return "NetworkPolicyMessage(kind=" + this.kind + ", connectTimeoutMs=" + this.connectTimeoutMs + ", readTimeoutMs=" + this.readTimeoutMs + ", maxRetries=" + this.maxRetries + ", retryBackoffMs=" + this.retryBackoffMs + ", maxConcurrentRequests=" + this.maxConcurrentRequests + ", maxCacheBytes=" + this.maxCacheBytes + ")";
    }
}
