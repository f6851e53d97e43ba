package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable optional limits on video width, height and frame rate, compared by value. A null limit
 * equals only another null limit and hashes as 0.
 */
public final class VideoEnvelope {

    public final Integer maxWidth;
    public final Integer maxHeight;
    public final Double maxFrameRate;

    public VideoEnvelope(Integer maxWidth, Integer maxHeight, Double maxFrameRate) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxFrameRate = maxFrameRate;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VideoEnvelope)) return false;

        VideoEnvelope envelope = (VideoEnvelope) other;

        // Intrinsics.areEqual treats two nulls as equal and otherwise uses equals.
        if (!Intrinsics.areEqual(maxWidth, envelope.maxWidth)) return false;
        if (!Intrinsics.areEqual(maxHeight, envelope.maxHeight)) return false;
        return Intrinsics.areEqual(maxFrameRate, envelope.maxFrameRate);
    }

    public final int hashCode() {
        // Example: width 1920, height null and frame rate null hash to (1920*31 + 0)*31 + 0 =
        // 1845120.
        int hash = maxWidth == null ? 0 : maxWidth.hashCode();

        hash *= 31;

        int combined = maxHeight == null ? 0 : maxHeight.hashCode();

        combined = (hash + combined) * 31;

        Double frameRate = maxFrameRate;
        int frameRateHash = frameRate != null ? frameRate.hashCode() : 0;

        return combined + frameRateHash;
    }

    public final String toString() {
        return "YlVideoEnvelope(maxWidth=" + maxWidth + ", maxHeight=" + maxHeight + ", maxFrameRate=" + maxFrameRate + ")";
    }
}
