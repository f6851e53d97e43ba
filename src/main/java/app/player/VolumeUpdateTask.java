/*
 * Pushes one value to the session's ExoPlayer: mode 0 sets the volume, and any other mode sets the
 * playback speed while keeping the current pitch.
 */
package app.player;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.exoplayer.ExoPlayerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VolumeUpdateTask implements Function0 {
    public final Media3Player owner;
    public final double value;

    public VolumeUpdateTask(Media3Player owner, double value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                double volume = this.value;
                ExoPlayerImpl exoPlayer = this.owner.requirePlayback().exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // The double is narrowed to float for the player.
                exoPlayer.setVolume((float) volume);
                return Unit.INSTANCE;
            }
            default: {
                double speed = this.value;
                PlaybackSession session = this.owner.requirePlayback();
                // Speed is stored on the session before the player check, so it is kept even when
                // the player is unset. PlayerActionTask's snapshot reads it from there.
                float newSpeed = session.playbackSpeed = (float) speed;
                ExoPlayerImpl exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer.verifyApplicationThread();
                // Reads playbackInfo after the thread check and copies its pitch into the new
                // parameters.
                PlaybackParameters current = exoPlayer.playbackInfo.playbackParameters;
                exoPlayer.setPlaybackParameters(new PlaybackParameters(newSpeed, current.pitch));
                return Unit.INSTANCE;
            }
        }
    }
}
