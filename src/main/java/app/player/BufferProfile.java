/*
 * Immutable buffer limits, compared by value: minimum and maximum buffer durations in milliseconds
 * and a target size in bytes.
 */
package app.player;

public final class BufferProfile {

    public final int minBufferMs;
    public final int maxBufferMs;
    public final int targetBufferBytes;

    public BufferProfile(int minBufferMs, int maxBufferMs, int targetBufferBytes) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.targetBufferBytes = targetBufferBytes;
    }

    /**
     * Returns a new profile with only the target bytes replaced; the given profile stays as it
     * was, since all fields are final.
     */
    public static BufferProfile withTargetBufferBytes(BufferProfile profile, int targetBufferBytes) {
        int minBufferMs = profile.minBufferMs;
        int maxBufferMs = profile.maxBufferMs;
        return new BufferProfile(minBufferMs, maxBufferMs, targetBufferBytes);
    }

    /** The same profile with another maximum. */
    public static BufferProfile withMaxBuffer(BufferProfile profile, int maxBufferMs) {
        return new BufferProfile(profile.minBufferMs, maxBufferMs, profile.targetBufferBytes);
    }

    /**
     * Equal only to another BufferProfile holding the same three values.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BufferProfile)) return false;

        BufferProfile profile = (BufferProfile) other;

        if (minBufferMs != profile.minBufferMs) return false;
        if (maxBufferMs != profile.maxBufferMs) return false;
        return targetBufferBytes == profile.targetBufferBytes;
    }

    /**
     * Integer.hashCode returns the value itself, so min 100, max 200 and target 0 hash to (100*31
     * + 200)*31 + 0 = 102300.
     */
    public final int hashCode() {
        int hash = Integer.hashCode(minBufferMs) * 31;
        hash = (Integer.hashCode(maxBufferMs) + hash) * 31;

        return Integer.hashCode(targetBufferBytes) + hash;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder()
                .append("YlBufferProfile(minBufferMs=").append(minBufferMs)
                .append(", maxBufferMs=").append(maxBufferMs)
                .append(", targetBufferBytes=").append(targetBufferBytes)
                .append(")");
        return builder.toString();
    }
}
