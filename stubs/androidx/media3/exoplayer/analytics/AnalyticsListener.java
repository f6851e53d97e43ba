// Stand-in for media3's AnalyticsListener, with the callbacks the project implements.
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderCounters;

/**
 * Every callback is abstract here, unlike media3, where each has an empty default body, so an
 * implementation must override them all.
 */
public interface AnalyticsListener {
    void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize);

    void onVideoDecoderInitialized(EventTime eventTime, String decoderName, long initializedTimestampMs);

    void onIsPlayingChanged(EventTime eventTime, boolean isPlaying);

    /** reason 1 user request, 2 audio focus loss, 3 audio becoming noisy */
    void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason);

    void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs);

    void onTracksChanged(EventTime eventTime, Tracks tracks);

    /** state 1 idle, 2 buffering, 3 ready, 4 ended */
    void onPlaybackStateChanged(EventTime eventTime, int state);

    void onVideoEnabled(EventTime eventTime, DecoderCounters decoderCounters);

    void onAudioEnabled(EventTime eventTime, DecoderCounters decoderCounters);

    void onPlayerError(EventTime eventTime, PlaybackException error);

    void onAudioUnderrun(EventTime eventTime);

    void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    void onDroppedVideoFrames(EventTime eventTime, int droppedFrames);

    /** AnalyticsListener.EventTime: when, on which timeline, in which window. */
    final class EventTime {
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;

        /**
         * Media3's EventTime also carries media period ids and playback positions; this stub keeps
         * three fields.
         */
        public EventTime(long realtimeMs, Timeline timeline, int windowIndex) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
        }
    }
}
