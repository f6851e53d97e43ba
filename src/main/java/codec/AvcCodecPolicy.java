/*
 * Decides whether a platform decoder can play an H.264 stream by turning FFmpeg's profile and
 * level numbers into the single-bit flags that MediaCodecInfo reports. A number's index in
 * PROFILES or LEVELS is the bit to set. Other codecs and unknown values skip the check. A decoder
 * passes when one of its entries has exactly that profile flag and a level flag at least as high.
 */
package codec;

import android.media.MediaCodecInfo;

import app.player.Codec;
import app.player.StreamInfo;

/** Whether a platform decoder's profile and level list covers a stream. */
public final class AvcCodecPolicy {
    // FFmpeg's H.264 profile numbers, and the platform's flags for them in the same order.
    private static final int[] PROFILES = {66, 77, 88, 100, 110, 122, 244};
    // FFmpeg's H.264 levels (9 is 1b) in the order of the platform's level flags 1, 2, 4 ...
    private static final int[] LEVELS = {10, 9, 11, 12, 13, 20, 21, 22, 30, 31, 32, 40, 41, 42, 50, 51, 52, 60, 61, 62};

    private AvcCodecPolicy() {
    }

    /** Only H.264 is checked; a profile or level FFmpeg did not name passes, as the decoder may still take it. */
    public static boolean supportsStream(MediaCodecInfo.CodecCapabilities capabilities, StreamInfo stream) {
        // The constrained flags FFmpeg adds above bit 8 are dropped: constrained baseline is baseline.
        int profile = indexOf(PROFILES, stream.profile & 0xff);
        // Levels must match a table entry exactly; a level missing from the table gives -1.
        int level = indexOf(LEVELS, stream.level);
        // Every non-H.264 stream passes before its numbers are looked at.
        if (stream.codec != Codec.H264 || profile < 0 || level < 0) {
            return true;
        }
        for (MediaCodecInfo.CodecProfileLevel supported : capabilities.profileLevels) {
            // Example: profile 100 sits at index 3, giving flag 8, and level 31 at index 9, giving
            // flag 512. An entry with profile 8 and level 512 or higher passes.
            if (supported.profile == 1 << profile && supported.level >= 1 << level) {
                return true;
            }
        }
        // A decoder with an empty profileLevels list fails every known H.264 profile and level.
        return false;
    }

    /**
     * Linear search; -1 when the value is not in the table.
     */
    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
