package app.player;

import android.media.AudioTrack;

import dev.ylplayer.yl_player_android.YlFfmpegBridge;

import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Switches to another audio stream, rebuilding the audio output with the player's current volume,
 * speed and play state.
 */
public final class SwitchAudioTrackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $sessionId;
    public final FfmpegPlayer this$0;

    public SwitchAudioTrackJob(String str, FfmpegPlayer ffmpegPlayer, Continuation continuation) {
        super(2, continuation);
        this.$sessionId = str;
        this.this$0 = ffmpegPlayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SwitchAudioTrackJob(this.$sessionId, this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        SwitchAudioTrackJob job = (SwitchAudioTrackJob) create(coroutineScope, (Continuation) obj2);
        kotlin.Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object next;
        ResultKt.throwOnFailure(obj);
        // The stream index follows the "ffmpeg-audio-" prefix of the id.
        Integer trackIndex = StringsKt.toIntOrNull(StringsKt.removePrefix(this.$sessionId, "ffmpeg-audio-"), 10);
        // An id whose suffix yields no index fails before any player state changes.
        if (trackIndex == null) {
            throw new PlaybackFailure(ErrorCode.TRACK_NOT_FOUND);
        }
        int intValue = trackIndex.intValue();
        FfmpegPlayer ffmpegPlayer = this.this$0;
        ArrayList list = ffmpegPlayer.getDecoder().mediaInfo.streams;
        int size = list.size();
        int i = 0;
        // Linear search needing both a matching index and AUDIO kind, so an index naming another
        // stream kind is rejected.
        while (true) {
            if (i >= size) {
                next = null;
                break;
            }
            next = list.get(i);
            StreamInfo streamInfo = (StreamInfo) next;
            if (streamInfo.index == intValue && streamInfo.kind == StreamKind.AUDIO) {
                break;
            }
            i++;
        }
        StreamInfo streamInfo2 = (StreamInfo) next;
        if (streamInfo2 == null) {
            throw new PlaybackFailure(ErrorCode.TRACK_NOT_FOUND);
        }
        // The position is taken while the old output's audio clock still runs; it holds there until
        // the new stream's audio plays.
        this.this$0.startPositionMs = this.this$0.getPositionMs();
        // The old output is closed before being replaced, and only after the new stream was found.
        SoftwareAudioOutput softwareAudioOutput = this.this$0.audioTrack;
        if (softwareAudioOutput != null) {
            softwareAudioOutput.close();
        }
        this.this$0.selectedAudioIndex = intValue;
        this.this$0.selectedStream = streamInfo2;
        SoftwareAudioOutput softwareAudioOutput2 = new SoftwareAudioOutput(this.this$0.getDecoder(), streamInfo2);
        // Volume and speed are stored on the new output even when it has no track, and are applied
        // only to an existing track.
        float volume = softwareAudioOutput2.volume = (float) this.this$0.volume;
        AudioTrack volumeTrack = softwareAudioOutput2.track;
        if (volumeTrack != null) {
            volumeTrack.setVolume(volume);
        }
        softwareAudioOutput2.speed = (float) this.this$0.speed;
        AudioTrack speedTrack = softwareAudioOutput2.track;
        if (speedTrack != null) {
            softwareAudioOutput2.applyTrackSettings(speedTrack);
        }
        // A paused player gets a new output that is not started.
        if (this.this$0.running) {
            softwareAudioOutput2.playRequested = true;
            AudioTrack playTrack = softwareAudioOutput2.track;
            if (playTrack != null) {
                playTrack.play();
                softwareAudioOutput2.updateHeadPosition(playTrack);
            }
        }
        this.this$0.audioTrack = softwareAudioOutput2;
        // Seeking to the anchored position and flushing restarts decoding there, so the new stream
        // picks up where playback was.
        Demuxer decoder = this.this$0.getDecoder();
        long positionMs = this.this$0.startPositionMs;
        YlFfmpegBridge ylFfmpegBridge = YlFfmpegBridge.INSTANCE;
        ylFfmpegBridge.nativeSeek(decoder.handle, positionMs);
        ylFfmpegBridge.nativeFlush(this.this$0.getDecoder().handle);
        this.this$0.bufferedPosition++;
        FfmpegPlayerKt.restartPositionUpdates(this.this$0);
        return Unit.INSTANCE;
    }
}
