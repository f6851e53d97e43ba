/*
 * Starts playback. It records the current position as lastPositionMs, stamps resumeNanos and sets
 * running, then requests audio and starts the AudioTrack if one exists. It publishes PLAYING and
 * only then starts position updates.
 */
package app.player;

import android.media.AudioTrack;

import app.bridge2.LoadingStatus;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StartPlaybackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer player;

    public StartPlaybackAction(FfmpegPlayer ffmpegPlayer, Continuation completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((StartPlaybackAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new StartPlaybackAction(this.player, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FfmpegPlayer ffmpegPlayer = this.player;
        // The base position is read before running is set, and the nanoTime stamp is taken right
        // after it, so the two form one matching pair.
        ffmpegPlayer.lastPositionMs = ffmpegPlayer.getPositionMs();
        this.player.resumeNanos = System.nanoTime();
        this.player.running = true;
        SoftwareAudioOutput softwareAudioOutput = ffmpegPlayer.audioTrack;
        if (softwareAudioOutput != null) {
            // playRequested is set even when no AudioTrack exists yet.
            softwareAudioOutput.playRequested = true;
            AudioTrack audioTrack = softwareAudioOutput.track;
            if (audioTrack != null) {
                audioTrack.play();
                // The head position is read after play(), once the track is started.
                softwareAudioOutput.updateHeadPosition(audioTrack);
            }
        }
        FfmpegPlayerKt.publishState(ffmpegPlayer, LoadingStatus.PLAYING, true);
        FfmpegPlayerKt.startPositionUpdates(this.player);
        return Unit.INSTANCE;
    }
}
