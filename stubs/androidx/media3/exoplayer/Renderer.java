package androidx.media3.exoplayer;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.SampleStream;

/** Stand-in for media3's Renderer, with the members the project's renderers implement. */
public interface Renderer {
    void init(int index, PlayerId playerId, Clock clock);

    int getTrackType();

    RendererCapabilities getCapabilities();

    MediaClock getMediaClock();

    int getState();

    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, boolean mayRenderStartOfStream, boolean startOfStream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId);

    void start();

    void replaceStream(Format[] formats, SampleStream stream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId);

    SampleStream getStream();

    boolean hasReadStreamToEnd();

    long getReadingPositionUs();

    void setCurrentStreamFinal();

    boolean isCurrentStreamFinal();

    /**
     * Declared without a throws clause, unlike media3, where this method throws IOException.
     */
    void maybeThrowStreamError();

    void resetPosition(long positionUs, boolean joining);

    void setTimeline(Timeline timeline);

    /**
     * Throws nothing checked in this stub, unlike media3, where render throws
     * ExoPlaybackException.
     */
    void render(long positionUs, long elapsedRealtimeUs);

    boolean isReady();

    boolean isEnded();

    void stop();

    void disable();

    void reset();

    /** From PlayerMessage.Target. */
    void handleMessage(int messageType, Object message);
}
