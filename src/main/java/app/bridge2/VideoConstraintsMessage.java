/*
 * Immutable set of optional upper limits on video width, height and bitrate, where null means that
 * limit is not given. Equality, hashing and the text form cover all three limits in declaration
 * order.
 */
package app.bridge2;

import text.TextFormat;
import util.Values;

public final class VideoConstraintsMessage {
    public final Long maxWidth;
    public final Long maxHeight;
    public final Long maxBitrate;

    /**
     * All three limits may be null together, which gives a message that sets no limit. Negative or
     * zero values are not rejected here.
     */
    public VideoConstraintsMessage(Long maxWidth, Long maxHeight, Long maxBitrate) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(VideoConstraintsMessage.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        VideoConstraintsMessage that = (VideoConstraintsMessage) other;
        return Values.equal(this.maxWidth, that.maxWidth) && Values.equal(this.maxHeight, that.maxHeight) && Values.equal(this.maxBitrate, that.maxBitrate);
    }

    @Override
    public int hashCode() {
        // Class.hashCode is identity-based, so this seed, and therefore the final hash, can differ
        // between JVM runs for equal limits.
        int result = VideoConstraintsMessage.class.hashCode() * 31;
        // Width and height go through hashNullableLong. maxBitrate comes last and is added directly,
        // without a multiply.
        result = TextFormat.hashNullableLong(this.maxWidth, result, 31);
        result = TextFormat.hashNullableLong(this.maxHeight, result, 31);
        return Values.hash(this.maxBitrate) + result;
    }

    @Override
    public String toString() {
        // The text uses the Android-prefixed name, and a missing limit prints as null.
        return "AndroidVideoConstraintsMessage(maxWidth=" + this.maxWidth + ", maxHeight=" + this.maxHeight + ", maxBitrate=" + this.maxBitrate + ")";
    }
}
