package app.player;

import android.media.AudioTrack;

import app.bridge2.LoadingStatus;
import kotlin.Unit;

/**
 * Coroutine body that pauses playback: it saves the position, stops the clock, pauses any audio
 * output, then publishes PAUSED.
 */
public final class PausePlaybackAction extends C2.g_2 implements J2.p_2 {
    public final FfmpegPlayer player;

    public PausePlaybackAction(FfmpegPlayer ffmpegPlayer, A2.d_2 completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        return ((PausePlaybackAction) h((A2.d_2) completion, (T2.w_2) scope)).i(Unit.INSTANCE);
    }

    @Override
    public final A2.d_2 h(A2.d_2 completion, Object value) {
        return new PausePlaybackAction(this.player, completion);
    }

    @Override
    public final Object i(Object result) {
        F.l_2.k0(result);
        FfmpegPlayer ffmpegPlayer = this.player;
        // lastPositionMs is read first, while running is still true and audio is still playing.
        ffmpegPlayer.lastPositionMs = ffmpegPlayer.startPositionMs = ffmpegPlayer.getPositionMs();
        this.player.running = false;
        FfmpegPlayer ffmpegPlayer2 = this.player;
        SoftwareAudioOutput softwareAudioOutput = ffmpegPlayer2.audioTrack;
        // audioTrack stays null when no supported audio stream was selected at open, so a
        // video-only pause skips this.
        if (softwareAudioOutput != null) {
            softwareAudioOutput.playRequested = false;
            AudioTrack audioTrack = softwareAudioOutput.track;
            if (audioTrack != null) {
                audioTrack.pause();
            }
        }
        FfmpegPlayerKt.publishState(ffmpegPlayer2, LoadingStatus.PAUSED, true);
        return Unit.INSTANCE;
    }
}
