/*
 * Pauses playback. It freezes the current position into both lastPositionMs and startPositionMs,
 * clears running, marks audio as not requested, pauses the AudioTrack if one exists, and publishes
 * PAUSED.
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

public final class PausePlaybackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer player;

    public PausePlaybackAction(FfmpegPlayer ffmpegPlayer, Continuation completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PausePlaybackAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PausePlaybackAction(this.player, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        FfmpegPlayer ffmpegPlayer = this.player;
        // The position is read before running is cleared. It is also written to startPositionMs,
        // which OpenSourceAction seeks to when the source is next opened.
        ffmpegPlayer.lastPositionMs = ffmpegPlayer.startPositionMs = ffmpegPlayer.getPositionMs();
        this.player.running = false;
        SoftwareAudioOutput softwareAudioOutput = ffmpegPlayer.audioTrack;
        if (softwareAudioOutput != null) {
            // playRequested is cleared even when no AudioTrack has been created yet.
            softwareAudioOutput.playRequested = false;
            AudioTrack audioTrack = softwareAudioOutput.track;
            if (audioTrack != null) {
                audioTrack.pause();
            }
        }
        FfmpegPlayerKt.publishState(ffmpegPlayer, LoadingStatus.PAUSED, true);
        return Unit.INSTANCE;
    }
}
