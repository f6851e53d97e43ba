/*
 * Immutable value holding connection and retry limits: two timeouts, a retry count, a base and a
 * maximum retry delay, and a redirect cap. Equality, hashing and text all cover the same six
 * fields, so two instances built from the same numbers behave the same as map keys.
 */
package app.player;

public final class NetworkConfiguration {
    public final int connectTimeoutMs;
    public final long baseRetryDelayMs;
    public final long maxRetryDelayMs;
    public final int maxRedirects;
    public final int maxRetries;
    public final int readTimeoutMs;

    public NetworkConfiguration(int connectTimeoutMs, int readTimeoutMs, int maxRetries, long baseRetryDelayMs, long maxRetryDelayMs, int maxRedirects) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.maxRetries = maxRetries;
        this.baseRetryDelayMs = baseRetryDelayMs;
        this.maxRetryDelayMs = maxRetryDelayMs;
        this.maxRedirects = maxRedirects;
    }

    /**
     * Equal only to another NetworkConfiguration whose six fields all match; the first mismatch
     * returns false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkConfiguration)) {
            return false;
        }
        NetworkConfiguration networkConfiguration = (NetworkConfiguration) obj;
        if (connectTimeoutMs != networkConfiguration.connectTimeoutMs) {
            return false;
        }
        if (readTimeoutMs != networkConfiguration.readTimeoutMs) {
            return false;
        }
        if (maxRetries != networkConfiguration.maxRetries) {
            return false;
        }
        if (baseRetryDelayMs != networkConfiguration.baseRetryDelayMs) {
            return false;
        }
        if (maxRetryDelayMs != networkConfiguration.maxRetryDelayMs) {
            return false;
        }
        return maxRedirects == networkConfiguration.maxRedirects;
    }

    /**
     * Folds the fields in constructor order, multiplying the running value by 31 before each next
     * field is added. With connectTimeoutMs 1 and every other field 0, the result is 31 to the
     * fifth power, 28629151.
     */
    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.connectTimeoutMs) * 31;
        int hash1 = (Integer.hashCode(this.readTimeoutMs) + hash) * 31;
        int hash2 = (Integer.hashCode(this.maxRetries) + hash1) * 31;
        int hash3 = (Long.hashCode(this.baseRetryDelayMs) + hash2) * 31;
        int hash4 = (Long.hashCode(this.maxRetryDelayMs) + hash3) * 31;
        return Integer.hashCode(this.maxRedirects) + hash4;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NetworkConfiguration(connectTimeoutMs=");
        builder.append(this.connectTimeoutMs);
        builder.append(", readTimeoutMs=");
        builder.append(this.readTimeoutMs);
        builder.append(", maxRetries=");
        builder.append(this.maxRetries);
        builder.append(", baseRetryDelayMs=");
        builder.append(this.baseRetryDelayMs);
        builder.append(", maxRetryDelayMs=");
        builder.append(this.maxRetryDelayMs);
        builder.append(", maxRedirects=");
        // The last field and the closing parenthesis are handed to text.TextFormat.finish, and its
        // return value is the string returned.
        return text.TextFormat.finish(builder, this.maxRedirects, ")");
    }
}
