// Stand-in for media3's AnalyticsListener, with the callbacks the project implements.
package N;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

public interface b_2 {
    /** onVideoSizeChanged */
    void E(a_2 eventTime, VideoSize videoSize);

    /** onVideoDecoderInitialized */
    void I(a_2 eventTime, String decoderName, long initializedTimestampMs);

    /** onIsPlayingChanged */
    void N(a_2 eventTime, boolean isPlaying);

    /** onPlayWhenReadyChanged; reason 1 user request, 2 audio focus loss, 3 audio becoming noisy */
    void O(a_2 eventTime, boolean playWhenReady, int reason);

    /** onRenderedFirstFrame */
    void P(a_2 eventTime, Object output, long renderTimeMs);

    /** onTracksChanged */
    void R(a_2 eventTime, Tracks tracks);

    /** onPlaybackStateChanged: 1 idle, 2 buffering, 3 ready, 4 ended */
    void b(a_2 eventTime, int state);

    /** onVideoEnabled */
    void i(a_2 eventTime, M.d_2 decoderCounters);

    /** onAudioEnabled */
    void o(a_2 eventTime, M.d_2 decoderCounters);

    /** onPlayerError */
    void k(a_2 eventTime, PlaybackException error);

    /** onAudioUnderrun */
    void r(a_2 eventTime);

    /** onBandwidthEstimate */
    void t(a_2 eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);

    /** onDroppedVideoFrames */
    void w(a_2 eventTime, int droppedFrames);
}
