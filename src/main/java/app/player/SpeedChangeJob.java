/*
 * Coroutine body that changes a player's playback speed. invoke builds a fresh copy through create
 * and runs invokeSuspend on it once with Unit. invokeSuspend first re-anchors the player's
 * position clock (start and last position plus resume time), then stores the new speed on the
 * player and pushes it to the audio output and its track if they exist.
 */
package app.player;

import android.media.AudioTrack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SpeedChangeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final double speed;
    public final FfmpegPlayer player;

    public SpeedChangeJob(FfmpegPlayer player, double speed, Continuation continuation) {
        super(2, continuation);
        this.player = player;
        this.speed = speed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SpeedChangeJob(this.player, this.speed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // invoke works on a new instance bound to the given continuation rather than on this one,
        // and returns Unit whatever invokeSuspend yields.
        SpeedChangeJob job = (SpeedChangeJob) create(coroutineScope, (Continuation) obj2);
        kotlin.Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Re-anchor the playback clock at the current position before the speed changes.
        this.player.lastPositionMs = this.player.startPositionMs = this.player.getPositionMs();
        // The resume time is taken right after the position is read, so both refer to the same
        // instant.
        this.player.resumeNanos = System.nanoTime();
        this.player.speed = this.speed;
        SoftwareAudioOutput softwareAudioOutput = this.player.audioTrack;
        if (softwareAudioOutput != null) {
            // The output keeps its own float copy of the speed even when it has no track; track
            // settings are only applied when a track exists.
            softwareAudioOutput.speed = (float) this.speed;
            AudioTrack track = softwareAudioOutput.track;
            if (track != null) {
                softwareAudioOutput.applyTrackSettings(track);
                // The audio clock is re-anchored too, so only what plays from now runs at the new speed.
                softwareAudioOutput.updateHeadPosition(track);
            }
        }
        return Unit.INSTANCE;
    }
}
