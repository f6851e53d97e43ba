/*
 * Media3 renderer that consumes no samples and only watches the position the player passes to
 * render. When that position stays put over several calls and then moves, it posts
 * TaskRunnable(12, this) to the host's handler. It reports itself always ready and ended, supports
 * no format and has no track type, so it does not hold back readiness or the end of playback. Its
 * state follows the Renderer lifecycle of 0 disabled, 1 enabled and 2 started, and each transition
 * is checked with Preconditions, so out-of-order calls throw IllegalStateException.
 */
package plugin.audio;

import androidx.media3.common.Format;
import androidx.media3.common.Timeline;

import com.google.common.base.Preconditions;
import common.TaskRunnable;

import androidx.media3.common.util.Clock;

import androidx.media3.exoplayer.MediaClock;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.RendererConfiguration;

import androidx.media3.exoplayer.analytics.PlayerId;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;
import androidx.media3.exoplayer.source.SampleStream;

public final class ObserverRenderer implements Renderer, RendererCapabilities {
    public final PlaybackHost host;
    public int state;

    public SampleStream stream;
    public boolean endOfStream;
    /**
     * Starts at 0, so a first render call at position 0 already counts as a repeat.
     */
    public long lastPositionUs = 0;
    public int repeatCount = 0;

    public ObserverRenderer(PlaybackHost host) {
        this.host = host;
    }

    @Override public long getReadingPositionUs() {
        // Long.MIN_VALUE is C.TIME_END_OF_SOURCE, so the renderer reports it has read everything.
        return Long.MIN_VALUE;
    }

    @Override public void maybeThrowStreamError() {}

    @Override public void render(long positionUs, long elapsedRealtimeUs) {
        // Example: positions 500, 500, 500, 500, 900 reach repeatCount 3 on the fourth call, so
        // the call at 900 posts the task and resets the count.
        if (positionUs == lastPositionUs) {
            repeatCount++;
        } else {
            // The position stood still for several render calls before moving on.
            if (repeatCount >= 3) {
                host.handler.post(new TaskRunnable(12, this));
            }
            repeatCount = 0;
        }
        lastPositionUs = positionUs;
    }
    @Override public RendererCapabilities getCapabilities() { return this; }

    @Override public String getName() { return "ObserverRenderer"; }

    @Override public int supportsMixedMimeTypeAdaptation() { return 0; }

    /**
     * 0 in every field marks each format as an unsupported type.
     */
    @Override public int supportsFormat(Format format) { return RendererCapabilities.create(0, 0, 0, 0); }

    @Override public void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, boolean mayRenderStartOfStream, boolean startOfStream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
        // enable is only valid from disabled, and replaceStream then also requires that the stream
        // is not yet marked final.
        Preconditions.checkState(state == 0);
        state = 1;
        replaceStream(formats, stream, startPositionUs, offsetUs, mediaPeriodId);
    }

    @Override public void stop() {
        Preconditions.checkState(state == 2);
        state = 1;
    }

    @Override public void start() {
        Preconditions.checkState(state == 1);
        state = 2;
    }

    @Override public void init(int index, PlayerId playerId, Clock clock) {}

    @Override public void handleMessage(int messageType, Object message) {}

    @Override public void setTimeline(Timeline timeline) { }

    @Override public void disable() {
        Preconditions.checkState(state == 1);
        // Clearing endOfStream here lets a later enable pass the replaceStream check.
        state = 0;
        stream = null;
        endOfStream = false;
    }

    @Override public void reset() {
        Preconditions.checkState(state == 0);
    }

    @Override public boolean isEnded() { return true; }

    @Override public boolean isReady() { return true; }

    /**
     * Null means this renderer supplies no media clock of its own.
     */
    @Override public MediaClock getMediaClock() { return null; }

    @Override public boolean hasReadStreamToEnd() { return true; }

    @Override public void resetPosition(long positionUs, boolean joining) { endOfStream = false; }

    @Override public void replaceStream(Format[] formats, SampleStream stream, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
        Preconditions.checkState(!endOfStream);
        this.stream = stream;
    }

    @Override public SampleStream getStream() { return stream; }

    @Override public void setCurrentStreamFinal() { endOfStream = true; }

    @Override public boolean isCurrentStreamFinal() { return endOfStream; }

    @Override public int getState() { return state; }
    /**
     * -2 is C.TRACK_TYPE_NONE.
     */
    @Override public int getTrackType() { return -2; }
}
