// Stand-in for media3's LoadControl interface.
package androidx.media3.exoplayer;

import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.Allocator;

public interface LoadControl {
    long getBackBufferDurationUs(PlayerId playerId);

    void onTracksSelected(Parameters parameters, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections);

    void onStopped(PlayerId playerId);

    boolean shouldStartPlayback(Parameters parameters);

    void onPrepared(PlayerId playerId);

    boolean retainBackBufferFromKeyframe(PlayerId playerId);

    boolean shouldContinueLoading(Parameters parameters);

    void onReleased(PlayerId playerId);

    Allocator getAllocator(PlayerId playerId);

    /** LoadControl.Parameters: the buffered duration (us), the playback speed and whether it rebuffers. */
    final class Parameters {
        public final long bufferedDurationUs;
        public final float playbackSpeed;
        public final boolean rebuffering;

        /**
         * Media3's Parameters also carries the player id, timeline, period, playback position,
         * play-when-ready and live offset; this stub keeps three.
         */
        public Parameters(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
            this.bufferedDurationUs = bufferedDurationUs;
            this.playbackSpeed = playbackSpeed;
            this.rebuffering = rebuffering;
        }
    }
}
