package app.player;

import android.media.AudioTrack;

import app.bridge2.LoadingStatus;
import kotlin.Unit;

/**
 * Coroutine body that starts playback: it sets the resume reference, starts audio, publishes
 * PLAYING and begins position updates.
 */
public final class StartPlaybackAction extends C2.g_2 implements J2.p_2 {
    public final FfmpegPlayer player;

    public StartPlaybackAction(FfmpegPlayer ffmpegPlayer, A2.d_2 completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object f(Object scope, Object completion) {
        return ((StartPlaybackAction) h((A2.d_2) completion, (T2.w_2) scope)).i(Unit.INSTANCE);
    }

    @Override
    public final A2.d_2 h(A2.d_2 completion, Object value) {
        return new StartPlaybackAction(this.player, completion);
    }

    @Override
    public final Object i(Object result) {
        F.l_2.k0(result);
        FfmpegPlayer ffmpegPlayer = this.player;
        // The position is sampled before running turns true and is paired with the nanoTime taken
        // next.
        ffmpegPlayer.lastPositionMs = ffmpegPlayer.getPositionMs();
        this.player.resumeNanos = System.nanoTime();
        this.player.running = true;
        FfmpegPlayer ffmpegPlayer2 = this.player;
        SoftwareAudioOutput softwareAudioOutput = ffmpegPlayer2.audioTrack;
        if (softwareAudioOutput != null) {
            softwareAudioOutput.playRequested = true;
            AudioTrack audioTrack = softwareAudioOutput.track;
            if (audioTrack != null) {
                // play comes before updateHeadPosition, so the head position is read from a
                // playing track.
                audioTrack.play();
                softwareAudioOutput.updateHeadPosition(audioTrack);
            }
        }
        FfmpegPlayerKt.publishState(ffmpegPlayer2, LoadingStatus.PLAYING, true);
        // Position updates start only after PLAYING is published.
        FfmpegPlayerKt.startPositionUpdates(this.player);
        return Unit.INSTANCE;
    }
}
