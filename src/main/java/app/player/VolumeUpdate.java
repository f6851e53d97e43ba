/*
 * Runs a volume change as a coroutine. The owner's stored volume is always updated, and the
 * software audio sink and its AudioTrack are updated only when they exist.
 */
package app.player;

import android.media.AudioTrack;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Coroutine body that stores the new volume and applies it to the active audio track. */
public final class VolumeUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer owner;
    public final double volume;

    public VolumeUpdate(FfmpegPlayer module, double volume, Continuation continuation) {
        super(2, continuation);
        this.owner = module;
        this.volume = volume;
    }

    @Override
    public final Object invoke(Object scope, Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // A fresh copy bound to the given continuation runs the body at once; it returns Unit
        // because the body never suspends.
        VolumeUpdate volumeUpdateVar = (VolumeUpdate) create(coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        volumeUpdateVar.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VolumeUpdate(owner, volume, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before any volume is written.
        ResultKt.throwOnFailure(obj);
        // The owner keeps the value even when no sink exists yet.
        owner.volume = volume;
        SoftwareAudioOutput audiosink = owner.audioTrack;
        if (audiosink != null) {
            audiosink.volume = (float) volume;
            AudioTrack audioTrack = audiosink.track;
            // The sink's float copy is set even when the platform track is not created yet.
            if (audioTrack != null) {
                audioTrack.setVolume(audiosink.volume);
            }
        }
        return Unit.INSTANCE;
    }
}
