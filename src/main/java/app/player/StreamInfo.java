/*
 * Immutable description of one stream: its position, kind and codec, dimensions and frame rate,
 * profile and level, sample rate and channel count, bitrate, language, duration and codec
 * configuration bytes. equals, hashCode and toString cover all fourteen fields in declaration
 * order.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

public final class StreamInfo {
    public final int index;
    public final StreamKind kind;
    public final Codec codec;
    public final int width;
    public final int height;
    public final double frameRate;
    public final int profile;
    public final int level;
    public final int sampleRate;
    public final int channelCount;
    public final long bitrate;
    /**
     * The only nullable reference field; equals and hashCode treat null as a value, and hashing
     * counts it as 0.
     */
    public final String language;
    public final long durationUs;
    /**
     * Stored as passed, without a copy, so the instance and the caller share the same array.
     */
    public final byte[] codecConfig;

    public StreamInfo(int index, StreamKind kind, Codec codec, int width, int height, double frameRate, int profile, int level, int sampleRate, int channelCount, long bitrate, String language, long durationUs, byte[] codecConfig) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(codec, "codec");
        // kind, codec and codecConfig must be non-null; Kotlin's check throws before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(codecConfig, "codecConfig");
        this.index = index;
        this.kind = kind;
        this.codec = codec;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.profile = profile;
        this.level = level;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitrate = bitrate;
        this.language = language;
        this.durationUs = durationUs;
        this.codecConfig = codecConfig;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StreamInfo)) {
            return false;
        }
        StreamInfo other = (StreamInfo)o;
        if (this.index != other.index) {
            return false;
        }
        // kind and codec are compared by reference with !=.
        if (this.kind != other.kind) {
            return false;
        }
        if (this.codec != other.codec) {
            return false;
        }
        if (this.width != other.width) {
            return false;
        }
        if (this.height != other.height) {
            return false;
        }
        // Double.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which == would not.
        if (Double.compare(this.frameRate, other.frameRate) != 0) {
            return false;
        }
        if (this.profile != other.profile) {
            return false;
        }
        if (this.level != other.level) {
            return false;
        }
        if (this.sampleRate != other.sampleRate) {
            return false;
        }
        if (this.channelCount != other.channelCount) {
            return false;
        }
        if (this.bitrate != other.bitrate) {
            return false;
        }
        if (!Intrinsics.areEqual(this.language, other.language)) {
            return false;
        }
        if (this.durationUs != other.durationUs) {
            return false;
        }
        // Intrinsics.areEqual falls back to the array's own equals, which compares identity, so
        // two instances holding equal bytes in separate arrays are unequal.
        if (!Intrinsics.areEqual(this.codecConfig, other.codecConfig)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field's hash and multiplies by 31, ending with the array's
        // content hash; for example, index 2 contributes 2 * 31 = 62 before kind's hash is added.
        int hIndex = Integer.hashCode(this.index) * 31;
        int hKind = (this.kind.hashCode() + hIndex) * 31;
        int hCodec = (this.codec.hashCode() + hKind) * 31;
        int hWidth = (Integer.hashCode(this.width) + hCodec) * 31;
        int hHeight = (Integer.hashCode(this.height) + hWidth) * 31;
        int hFrameRate = (Double.hashCode(this.frameRate) + hHeight) * 31;
        int hProfile = (Integer.hashCode(this.profile) + hFrameRate) * 31;
        int hLevel = (Integer.hashCode(this.level) + hProfile) * 31;
        int hSampleRate = (Integer.hashCode(this.sampleRate) + hLevel) * 31;
        int hChannelCount = (Integer.hashCode(this.channelCount) + hSampleRate) * 31;
        int hBitrate = (Long.hashCode(this.bitrate) + hChannelCount) * 31;
        String language = this.language;
        // A null language adds 0; the sum is written in a different order from the other lines,
        // but addition gives the same result.
        int hLanguage = (hBitrate + (language == null ? 0 : language.hashCode())) * 31;
        int hDuration = (Long.hashCode(this.durationUs) + hLanguage) * 31;
        return Arrays.hashCode(this.codecConfig) + hDuration;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the bytes, such as [1, 2], rather than the array's identity.
        String codecConfigText = Arrays.toString(this.codecConfig);
        return "YlNativeStreamInfo(index=" + this.index + ", kind=" + this.kind + ", codec=" + this.codec + ", width=" + this.width + ", height=" + this.height + ", frameRate=" + this.frameRate + ", profile=" + this.profile + ", level=" + this.level + ", sampleRate=" + this.sampleRate + ", channelCount=" + this.channelCount + ", bitrate=" + this.bitrate + ", language=" + this.language + ", durationUs=" + this.durationUs + ", codecConfig=" + codecConfigText + ")";
    }
}
