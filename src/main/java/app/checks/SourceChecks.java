/*
 * Static checks on load input, and both report a problem by throwing PlaybackFailure with
 * INVALID_ARGUMENT. validate inspects the buffer strategy and video constraints from the options
 * and the network policy from the source. checkedInt narrows one long setting to an int.
 */
package app.checks;

import app.bridge2.AndroidSourceMessage;
import app.bridge2.BufferStrategyMessage;
import app.bridge2.LoadInfo;
import app.bridge2.NetworkPolicyMessage;
import app.bridge2.VideoConstraintsMessage;
import app.player.ErrorCode;
import app.player.PlaybackFailure;

/** Checks a source and its options before anything else looks at them. */
public final class SourceChecks {
    private SourceChecks() {
    }

    /**
     * Sizes, durations, limits and counts in the options must not be negative, and a buffer's
     * minimum must not exceed its maximum; otherwise INVALID_ARGUMENT.
     */
    public static void validate(AndroidSourceMessage source, LoadInfo options) {
        // source and options are both dereferenced before any check runs, so neither may be null.
        BufferStrategyMessage buffer = options.bufferStrategy;
        VideoConstraintsMessage video = options.videoConstraints;
        NetworkPolicyMessage network = source.networkPolicy;
        // A null nested message, or a null number inside one, counts as unset and passes. The
        // relational operator unboxes the Longs, so min and max are compared by value. Example:
        // minDurationMs 5000 with maxDurationMs 2000 fails, while 5000 with a null max passes.
        // Once valid is false, && skips the later checks.
        boolean valid = buffer == null || (nonNegative(buffer.minDurationMs, buffer.maxDurationMs, buffer.maxManagedBytes)
                && (buffer.minDurationMs == null || buffer.maxDurationMs == null || buffer.minDurationMs <= buffer.maxDurationMs));
        valid = valid && (video == null || nonNegative(video.maxWidth, video.maxHeight, video.maxBitrate));
        valid = valid && (network == null || nonNegative(network.connectTimeoutMs, network.readTimeoutMs, network.maxRetries,
                network.retryBackoffMs, network.maxConcurrentRequests, network.maxCacheBytes));
        if (!valid) {
            throw new PlaybackFailure(ErrorCode.INVALID_ARGUMENT);
        }
    }

    /**
     * Checks a setting that is narrowed to an int (an interval in ms, a video limit): it must fit
     * an int and not be negative, and with positive set it must be above zero.
     */
    public static int checkedInt(long value, boolean positive) {
        // Example: 1500 returns 1500, 0 passes only when positive is false, and both -1 and
        // 2147483648 throw.
        if (value < 0 || value > Integer.MAX_VALUE || (positive && value == 0)) {
            throw new PlaybackFailure(ErrorCode.INVALID_ARGUMENT);
        }
        return (int) value;
    }

    /**
     * Returns true for an empty argument list or when every value is null.
     */
    private static boolean nonNegative(Long... values) {
        for (Long value : values) {
            if (value != null && value < 0) {
                return false;
            }
        }
        return true;
    }
}
