/*
 * Coroutine body that switches a player to another audio stream chosen by id. It parses a stream
 * index from the id and finds the matching audio stream in the demuxer's stream list. It then
 * closes the current audio output and builds a new one that carries the player's volume, speed and
 * running state. Finally it seeks the native demuxer to the saved position, flushes it, bumps
 * bufferedPosition and restarts position updates. An id that does not parse, or an index with no
 * audio stream, fails with TRACK_NOT_FOUND before any player state changes.
 */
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

public final class SwitchAudioTrackJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String trackId;
    public final FfmpegPlayer player;

    public SwitchAudioTrackJob(String trackId, FfmpegPlayer player, Continuation continuation) {
        super(2, continuation);
        this.trackId = trackId;
        this.player = player;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SwitchAudioTrackJob(this.trackId, this.player, continuation);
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
        Integer trackIndex = StringsKt.toIntOrNull(StringsKt.removePrefix(this.trackId, "ffmpeg-audio-"), 10);
        // For example "ffmpeg-audio-2" yields 2. An id without the prefix is parsed whole, so "2"
        // also yields 2, while "ffmpeg-audio-x" yields null and fails here.
        if (trackIndex == null) {
            throw new PlaybackFailure(ErrorCode.TRACK_NOT_FOUND);
        }
        int index = trackIndex.intValue();
        ArrayList list = this.player.getDecoder().mediaInfo.streams;
        int size = list.size();
        int i = 0;
        // Linear search for the first stream with this index that is also audio; a non-audio
        // stream with the same index is skipped, and next ends null once the list is exhausted.
        while (true) {
            if (i >= size) {
                next = null;
                break;
            }
            next = list.get(i);
            StreamInfo streamInfo = (StreamInfo) next;
            if (streamInfo.index == index && streamInfo.kind == StreamKind.AUDIO) {
                break;
            }
            i++;
        }
        StreamInfo stream = (StreamInfo) next;
        if (stream == null) {
            throw new PlaybackFailure(ErrorCode.TRACK_NOT_FOUND);
        }
        // The position is taken while the old output's audio clock still runs; it holds there until
        // the new stream's audio plays.
        this.player.startPositionMs = this.player.getPositionMs();
        // The old output is closed before the new one is constructed, so this job never leaves
        // both open.
        SoftwareAudioOutput softwareAudioOutput = this.player.audioTrack;
        if (softwareAudioOutput != null) {
            softwareAudioOutput.close();
        }
        this.player.selectedAudioIndex = index;
        this.player.selectedStream = stream;
        SoftwareAudioOutput output = new SoftwareAudioOutput(this.player.getDecoder(), stream);
        // Volume and speed are copied onto the new output before playback starts; each setting
        // reaches the underlying track only when the output created one.
        float volume = output.volume = (float) this.player.volume;
        AudioTrack volumeTrack = output.track;
        if (volumeTrack != null) {
            volumeTrack.setVolume(volume);
        }
        output.speed = (float) this.player.speed;
        AudioTrack speedTrack = output.track;
        if (speedTrack != null) {
            output.applyTrackSettings(speedTrack);
        }
        // A paused player gets an output that is not started; a running one starts at once so
        // audio continues without waiting for a resume.
        if (this.player.running) {
            output.playRequested = true;
            AudioTrack playTrack = output.track;
            if (playTrack != null) {
                playTrack.play();
                // The head position is recorded right after play, so the new output's audio clock
                // starts from this moment.
                output.updateHeadPosition(playTrack);
            }
        }
        this.player.audioTrack = output;
        Demuxer decoder = this.player.getDecoder();
        long positionMs = this.player.startPositionMs;
        YlFfmpegBridge ylFfmpegBridge = YlFfmpegBridge.INSTANCE;
        // The demuxer is sent back to the position saved before the old output closed and then
        // flushed, so decoding for the new stream restarts at the point of the switch.
        ylFfmpegBridge.nativeSeek(decoder.handle, positionMs);
        ylFfmpegBridge.nativeFlush(this.player.getDecoder().handle);
        this.player.bufferedPosition++;
        FfmpegPlayerKt.restartPositionUpdates(this.player);
        return Unit.INSTANCE;
    }
}
