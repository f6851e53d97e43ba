/*
 * Decodes one audio stream through the native bridge and feeds the resulting 16-bit PCM to a
 * streaming AudioTrack built from the first decoded block. decodeAndQueue fills the single pending
 * buffer, and writePending drains it with non-blocking writes over as many calls as needed;
 * decoding again before the buffer is fully written throws. flush discards queued PCM and timing
 * state but keeps the track, while close releases the track.
 */
package app.player;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.PlaybackParams;

import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import kotlin.ResultKt;
import kotlin.Unit;

/**
 * Writes at most one platform PCM buffer; pending data is resumable after backpressure.
 */
public final class SoftwareAudioOutput implements AutoCloseable {
    public final Demuxer handle;
    public final StreamInfo stream;
    public final PendingWrite pendingBuffer = new PendingWrite();
    /**
     * Long.MIN_VALUE means no block has been decoded since creation or the last flush; otherwise
     * this holds the first block's timestamp, clamped to 0.
     */
    public long startPosition = Long.MIN_VALUE;
    public int channelCount;
    /**
     * Counts whole frames handed to the track since the last flush.
     */
    public long framesWritten;
    public AudioTrack track;
    public boolean playRequested;
    /**
     * Volume and speed survive close and are applied to each newly built track by
     * applyTrackSettings.
     */
    public float volume = 1.0F;
    public float speed = 1.0F;
    /**
     * True once setPlaybackParams has succeeded on the current track; close clears it for the next
     * track.
     */
    public boolean playbackParamsApplied;
    public long lastHeadPosition;
    public long lastHeadNanos;

    public SoftwareAudioOutput(Demuxer handle, StreamInfo stream) {
        super();
        this.handle = handle;
        this.stream = stream;
        // A false reply from the native configuration aborts construction with
        // AUDIO_CONFIGURATION_FAILED.
        if (!YlFfmpegBridge.INSTANCE.nativeConfigureSoftwareAudio(
                handle.handle,
                stream.index
        )) {
            throw new PlaybackFailure(ErrorCode.AUDIO_CONFIGURATION_FAILED);
        }
    }

    public final void applyTrackSettings(AudioTrack track) {
        track.setVolume(volume);
        // Once custom parameters were applied they are re-applied, so a return to 1.0 also takes effect.
        if (playbackParamsApplied || speed != 1.0F) {
            Object result;
            try {
                track.setPlaybackParams(
                        new PlaybackParams().setSpeed(speed).setPitch(1.0F)
                                .setAudioFallbackMode(
                                        PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT)
                );
                result = Unit.INSTANCE;
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            if (!(result instanceof kotlin.Result.Failure)) {
                playbackParamsApplied = true;
            }
        }
    }

    public final void decodeAndQueue(DecodeRequest request) {
        // Precondition: writePending must have written the previous block completely first.
        if (pendingBuffer.data != null) {
            throw new IllegalStateException("Check failed.");
        }
        long[] decoded = YlFfmpegBridge.INSTANCE.nativeDecodeSoftwareAudio(
                handle.handle,
                request.presentationTimeUs,
                request.durationUs
        );
        DecodeResult res = null;
        // A null array from the native decoder means there is no output for this request, and no
        // state changes.
        if (decoded != null) {
            byte[] data = YlFfmpegBridge.INSTANCE.nativeTakePcmData(handle.handle);
            res = new DecodeResult(
                    decoded[2],
                    data,
                    (int) decoded[0],
                    (int) decoded[1]
            );
        }
        if (res != null) {
            int channels = res.channelCount;
            if (startPosition == Long.MIN_VALUE) {
                long timestamp = res.timestamp;
                if (timestamp < 0L) {
                    timestamp = 0L;
                }
                startPosition = timestamp;
            }
            // Kept at 1 or more, so the frame count in writePending never divides by zero.
            channelCount = channels < 1 ? 1 : channels;
            // The track is built once, from the first block's sample rate and channel count, and
            // later blocks reuse it as built. One channel selects the mono mask; every other count
            // selects stereo.
            if (track == null) {
                int outputChannels = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO
                        : AudioFormat.CHANNEL_OUT_STEREO;
                // The buffer holds at least half a second of 16-bit audio unless the platform
                // minimum is larger: 48000 Hz stereo gives 48000 * 2 * 2 / 2 = 96000 bytes.
                int minimum = AudioTrack.getMinBufferSize(
                        res.sampleRate,
                        outputChannels,
                        AudioFormat.ENCODING_PCM_16BIT
                );
                AudioTrack built = new AudioTrack.Builder()
                        .setAudioAttributes(
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_MEDIA)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                        .build()
                        )
                        .setAudioFormat(
                                new AudioFormat.Builder()
                                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                        .setSampleRate(res.sampleRate)
                                        .setChannelMask(outputChannels)
                                        .build()
                        )
                        .setTransferMode(AudioTrack.MODE_STREAM)
                        .setBufferSizeInBytes(
                                Math.max(
                                        minimum,
                                        res.sampleRate * channels * 2 / 2
                                )
                        ).build();
                applyTrackSettings(built);
                // If play was requested before the track existed, the new track starts at once and
                // its head position is sampled.
                if (playRequested) {
                    built.play();
                    updateHeadPosition(built);
                }
                track = built;
            }
            byte[] bytes = res.bytes;
            if (pendingBuffer.data != null) {
                throw new IllegalStateException("Previous PCM data has not been written");
            }
            // An empty block is dropped, so nothing is left pending.
            if (bytes.length != 0) {
                pendingBuffer.data = bytes;
            }
        }
    }

    @Override
    public final void close() {
        PendingWrite pcmBuffer = pendingBuffer;
        pcmBuffer.data = null;
        pcmBuffer.offset = 0;
        AudioTrack activeTrack = track;
        if (activeTrack != null) {
            // A failure in stop is swallowed so that release still runs. Volume, speed,
            // playRequested, startPosition and framesWritten are kept.
            try {
                activeTrack.stop();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            activeTrack.release();
        }
        track = null;
        playbackParamsApplied = false;
        lastHeadPosition = 0L;
        lastHeadNanos = 0L;
    }

    public final int writePending() {
        AudioTrack activeTrack = track;
        // Without a track nothing is written and 0 is returned; any queued data stays queued.
        if (activeTrack == null) {
            return 0;
        }
        PendingWrite pcmBuffer = pendingBuffer;
        byte[] pcmData = (byte[]) pcmBuffer.data;
        int result = 0;
        if (pcmData != null) {
            int offset = pcmBuffer.offset;
            int remaining = pcmData.length - offset;
            // A non-blocking write may accept fewer bytes than offered, and the rest waits for the
            // next call. For example, with 8192 bytes pending and 3000 accepted, the offset
            // becomes 3000 and 5192 bytes remain.
            result = activeTrack.write(
                    pcmData,
                    offset,
                    remaining,
                    AudioTrack.WRITE_NON_BLOCKING
            );
            if (result < 0) {
                throw new PlaybackFailure(ErrorCode.PLATFORM_FAILURE);
            }
            if (result < 0 || result > remaining) {
                throw new IllegalArgumentException("PCM writer returned an invalid byte count");
            }
            // Once every byte is written the buffer is emptied, which lets decodeAndQueue run
            // again.
            if ((pcmBuffer.offset += result) == pcmData.length) {
                pcmBuffer.data = null;
                pcmBuffer.offset = 0;
            }
        }
        // Bytes become frames at 2 bytes per sample per channel: 4096 bytes of stereo audio is
        // 1024 frames.
        if (result > 0) framesWritten += result / (channelCount * 2L);
        return result;
    }

    public final void updateHeadPosition(AudioTrack track) {
        // The platform head position is a 32-bit count; masking reads it as unsigned, so -1
        // becomes 4294967295 rather than a negative long. It is stored with a nanoTime sample.
        lastHeadPosition = (long) track.getPlaybackHeadPosition() & 4294967295L;
        lastHeadNanos = System.nanoTime();
    }

    /**
     * Drops queued platform audio by pausing and flushing the track, then resumes it if play was
     * requested. It resets every timing field, so the next decoded block sets a new start
     * position.
     */
    public final void flush() {
        AudioTrack track = this.track;
        if (track != null) {
            track.pause();
            track.flush();
            if (playRequested) {
                track.play();
                updateHeadPosition(track);
            }
        }
        PendingWrite pcmBuffer = pendingBuffer;
        pcmBuffer.data = null;
        pcmBuffer.offset = 0;
        startPosition = Long.MIN_VALUE;
        framesWritten = 0L;
        channelCount = 0;
        lastHeadPosition = 0L;
        lastHeadNanos = 0L;
    }
}
