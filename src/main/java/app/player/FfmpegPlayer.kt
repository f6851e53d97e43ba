/*
 * Implements PlaybackEngine on a native demuxer handle driven through YlFfmpegBridge, feeding
 * video packets to a MediaCodec and timing them against a playback clock. Public commands switch
 * to a single-thread playback dispatcher and run their action objects there, so they and the loop
 * started by startPositionUpdates share one thread, while events go out through postEvent on the
 * separate scope. getPositionMs is the clock, in microseconds: it follows the audio track's head
 * when audio output exists, and otherwise extrapolates wall time from resumeNanos at the current
 * speed. sendPacketWhenDue, awaitPlaybackWindow and flushDuePackets hold data until it is within
 * PLAYBACK_LEAD_US of that clock.
 */
package app.player

import android.content.Context
import android.media.MediaCodec
import android.os.SystemClock
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSizeMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.DecoderMode
import app.bridge2.DisplaySizeMessage
import app.bridge2.LoadInfo
import app.bridge2.LoadingStatus
import app.bridge2.Metrics
import app.bridge2.PositionMode
import app.bridge2.TimelineMessage
import app.bridge2.TrackMessage
import app.bridge2.TrackType
import app.bridge2.VideoConstraintsMessage
import decode.SoftwareFrameQueue
import dev.ylplayer.yl_player_android.YlFfmpegBridge
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FfmpegPlayer(
    @JvmField val context: Context,
    @JvmField val identity: SessionIdentity,
    @JvmField val config: AndroidSourceMessage,
    @JvmField val sourceOptions: LoadInfo,
    @JvmField val capabilities: AndroidPlayerOptionsMessage,
    dispatcher: CoroutineDispatcher,
) : PlaybackEngine {

    /**
     * Runs posted events on the dispatcher passed in, away from the playback thread. With
     * SupervisorJob, one failing child does not cancel the others.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * A single thread, so every withContext(playbackDispatcher) block and every coroutine on
     * commandScope runs on it, never in parallel with another.
     */
    val playbackDispatcher = Executors.newSingleThreadExecutor { Thread(it) }.asCoroutineDispatcher()
    val commandScope = CoroutineScope(SupervisorJob() + playbackDispatcher)
    @JvmField var listener: Listener? = null

    @JvmField var decoder: Demuxer? = null
    @JvmField var videoStream: StreamInfo? = null
    @JvmField var selectedStream: StreamInfo? = null
    @JvmField var videoCodec: VideoDecoder? = null
    @JvmField var audioTrack: SoftwareAudioOutput? = null
    /**
     * Volatile because the wait loops and getPositionMs read it while commands may change it.
     */
    @JvmField @Volatile var running = false
    @JvmField var pendingJob: Job? = null
    @JvmField var currentItem: SurfaceProvider? = null
    @JvmField var playbackListener: OutputIdentity? = null
    /**
     * System.nanoTime of the last point the wall clock was restarted from. Zero makes the clock
     * without audio report startPositionMs.
     */
    @JvmField var resumeNanos = 0L
    /**
     * Microseconds despite the name: the source's start position times 1000, or 0 when none is
     * given. Example: 3_000 becomes 3_000_000.
     */
    @JvmField var startPositionMs = sourceOptions.startPositionMs?.times(1000) ?: 0L
    @JvmField var lastPositionMs = sourceOptions.startPositionMs?.times(1000) ?: 0L
    /**
     * Set first thing in release and volatile, so work on other threads can see the player is
     * going away.
     */
    @JvmField @Volatile var released = false

    /**
     * Reported as DecoderMode.HARDWARE only when HARDWARE. Every other value, including this
     * default, is reported as SOFTWARE.
     */
    @JvmField var decodeMode = CodecSupport.UNSUPPORTED
    @JvmField var codecName: String? = null
    var started = false
    var startRealtime = 0L
    @JvmField var positionOffset = 0L
    var durationMs = 0L
    @JvmField var bufferedPosition = 0L
    /** Set once the playback loop has read the last packet, so no more audio will come to hold the clock back. */
    @JvmField var inputEnded = false
    @JvmField var speed = 1.0
    @JvmField var volume = 1.0
    /**
     * Compared with each audio stream's index in publishState to mark the selected track.
     */
    @JvmField var selectedAudioIndex = -1

    /**
     * Set released before cancelling the demuxer, then run the release on the playback thread,
     * where it queues behind any command already running. The returned deferred completes only
     * when ChannelShutdownCoroutine finishes.
     */
    override fun release(): Job {
        released = true
        decoder?.byteSource?.cancel()
        val done = CompletableDeferred<Unit>()
        commandScope.launch {
            ChannelShutdownCoroutine(done, this@FfmpegPlayer).invoke()
        }
        return done
    }

    override suspend fun trimMemory(level: Int) {}

    override fun setCallback(listener: Listener) {
        this.listener = listener
    }

    /**
     * Only the video stream matters here. Audio-only media reports false.
     */
    override fun hasVideo(): Boolean = videoStream != null

    /**
     * Only flushes buffers. No play or pause state is changed here.
     */
    override suspend fun pauseForFocusLoss() {
        withContext(playbackDispatcher) {
            flushBuffersStep(this@FfmpegPlayer)
        }
    }

    /**
     * Order matters: the source is opened first, because setPosition reaches decoder(), which
     * throws while no demuxer is set. Volume and speed follow, and play or pause comes last, so
     * playback starts with the restored settings.
     */
    override suspend fun restore(snapshot: RestorePoint, output: SurfaceProvider) {
        load(output)
        setPosition(snapshot.positionMs)
        setVolume(snapshot.volume)
        setSpeed(snapshot.speed)
        if (snapshot.playbackIntended) resume() else pause()
    }

    override suspend fun load(output: SurfaceProvider) {
        withContext(playbackDispatcher) {
            OpenSourceAction(this@FfmpegPlayer, null).invokeSuspend(Unit)
            VideoSurfaceAttachCoroutine(output, this@FfmpegPlayer).invoke()
        }
    }

    override suspend fun resume() {
        withContext(playbackDispatcher) {
            StartPlaybackAction(this@FfmpegPlayer, null).invokeSuspend(Unit)
        }
    }

    override suspend fun pause() {
        withContext(playbackDispatcher) {
            PausePlaybackAction(this@FfmpegPlayer, null).invokeSuspend(Unit)
        }
    }

    /**
     * Without a video stream nothing is checked. A null bound places no limit. Example: a
     * 1920x1080 stream with maxHeight 720 fails and throws POLICY_UNSUPPORTED.
     */
    override suspend fun setVideoConstraints(constraints: VideoConstraintsMessage) {
        val stream = videoStream ?: return
        val satisfies =
            (
                constraints.maxWidth == null ||
                    stream.width <= constraints.maxWidth
            ) &&
                (
                    constraints.maxHeight == null ||
                        stream.height <= constraints.maxHeight
                    ) &&
                (
                    constraints.maxBitrate == null ||
                        stream.bitrate <= constraints.maxBitrate
                    )
        if (!satisfies) {
            throw PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED)
        }
    }

    override suspend fun selectOutput() {
        pause()
    }

    override suspend fun applyTrackConstraints() {}

    override suspend fun initialize() {}

    override suspend fun suspendWhileHidden() {}

    override suspend fun setLoop() {}

    override suspend fun setSpeed(speed: Double) {
        withContext(playbackDispatcher) {
            SpeedChangeJob(this@FfmpegPlayer, speed, null).invokeSuspend(Unit)
        }
    }

    override suspend fun setVolume(volume: Double) {
        withContext(playbackDispatcher) {
            VolumeUpdate(this@FfmpegPlayer, volume, null).invokeSuspend(Unit)
        }
    }

    override suspend fun selectAudioTrack(trackId: String) {
        withContext(playbackDispatcher) {
            SwitchAudioTrackJob(trackId, this@FfmpegPlayer, null).invokeSuspend(Unit)
        }
    }

    /**
     * positionMs is in milliseconds here. seekJob turns it into microseconds.
     */
    override suspend fun setPosition(positionMs: Long) {
        withContext(playbackDispatcher) {
            seekJob(this@FfmpegPlayer, positionMs)
        }
    }

    /**
     * The mode check runs on the caller's thread, so a non-live source fails before anything is
     * queued on the playback thread.
     */
    override suspend fun seekToLiveEdge() {
        if (config.positionMode != PositionMode.LIVE) {
            throw PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED)
        }
        withContext(playbackDispatcher) {
            liveEdgeJob(this@FfmpegPlayer)
        }
    }

    override suspend fun refreshOutput() {
        withContext(playbackDispatcher) {
            SurfaceAttachJob(this@FfmpegPlayer, null).invokeSuspend(Unit)
        }
    }

    override suspend fun stop() {
        // Cancel from the caller's thread before switching, so work occupying the playback thread
        // can be interrupted instead of holding the release back.
        decoder?.byteSource?.cancel()
        withContext(playbackDispatcher) {
            ReleaseJob(this@FfmpegPlayer, null).invokeSuspend(Unit)
        }
    }

    override suspend fun releaseForRestore(): RestorePoint =
        withContext(playbackDispatcher) {
            releaseForRestoreJob(this@FfmpegPlayer)
        }

    /**
     * Throws IllegalStateException while the decoder field is null.
     */
    @JvmName("getDecoder")
    fun decoder(): Demuxer = checkNotNull(decoder)

    // Current playback position in microseconds; the audio clock wins when it is available.
    fun getPositionMs(): Long {
        val output = audioTrack
        if (output != null) {
            val stream = output.stream
            val track = output.track
            var audioPosition: Long? = null
            if (track != null && output.startPosition != Long.MIN_VALUE && stream.sampleRate > 0) {
                // The head position is an unsigned 32-bit frame counter.
                val framesPlayed = track.playbackHeadPosition.toLong() and 0xffffffffL
                // Paused, the head is read as is; playing, the time since the last reading is added.
                if (!output.playRequested) {
                    // For example, 96_000 frames at 48_000 Hz give 2_000_000 µs past startPosition.
                    audioPosition = framesPlayed * 1_000_000L / stream.sampleRate + output.startPosition
                    // Video that outlasts the audio keeps the position it has reached.
                    if (inputEnded) audioPosition = maxOf(audioPosition, startPositionMs)
                } else {
                    // Playing with no anchor yet, the head is read once, so the extrapolation
                    // below has a start point.
                    if (output.lastHeadNanos == 0L) {
                        output.updateHeadPosition(track)
                    }
                    val now = System.nanoTime()
                    var position = output.startPosition
                    val sampleRate = stream.sampleRate
                    val anchorFrames = output.lastHeadPosition
                    val anchorNanos = output.lastHeadNanos
                    val rate = output.speed
                    val framesWritten = output.framesWritten
                    if (sampleRate > 0) {
                        val anchorPosition = anchorFrames * 1_000_000L / sampleRate + position
                        val elapsedNanos = now - anchorNanos
                        // Extrapolate from the anchor, but never beyond what has been written while
                        // more is to come; past the end of input, video longer than the audio plays on.
                        position =
                            (anchorPosition + (elapsedNanos.coerceAtLeast(0L) / 1000 * rate).toLong())
                                .coerceIn(position, if (inputEnded) Long.MAX_VALUE else framesWritten * 1_000_000L / sampleRate + position)
                    }
                    // When the position sits exactly at the end of what has been written, the
                    // anchor moves to that point and to now. Time spent waiting there is then not
                    // added later, so the clock does not jump once more data arrives. Example:
                    // 48_000 Hz, anchor 48_000 frames, startPosition 0, 10 ms elapsed at rate 1.0
                    // gives 1_010_000 µs. With 48_240 frames written it is capped at 1_005_000.
                    if (position == output.framesWritten * 1_000_000L / stream.sampleRate + output.startPosition) {
                        output.lastHeadPosition = output.framesWritten
                        output.lastHeadNanos = now
                    }
                    audioPosition = position
                }
            }
            if (audioPosition != null) {
                return audioPosition
            }
            // Until its audio plays, a stream with audio holds its position: the wall clock would
            // run ahead of where the audio then starts.
            return startPositionMs
        }
        // Without audio output, wall time drives the clock. Example: lastPositionMs 5_000_000, 2 s
        // since resumeNanos at speed 1.5 gives 8_000_000 µs.
        return if (!running || resumeNanos == 0L) {
            startPositionMs
        } else {
            lastPositionMs + ((System.nanoTime() - resumeNanos) / 1_000 * speed).toLong()
        }
    }

    fun buildPlaybackState(): TimelineMessage {
        // The clock is in microseconds and the message in milliseconds. Negative positions are
        // reported as 0.
        val position = getPositionMs().coerceAtLeast(0L) / 1_000L
        // A negative durationUs marks an unknown duration and becomes null.
        val duration = decoder().mediaInfo.durationUs.takeIf { it >= 0L }?.div(1_000L)
        return TimelineMessage(
            position,
            duration,
            getPositionMs().coerceAtLeast(0L) / 1_000L,
            decoder().mediaInfo.seekable,
            config.positionMode == PositionMode.LIVE,
            config.positionMode == PositionMode.LIVE,
            null,
            null,
        )
    }

    fun buildTimeInfo(): Metrics {
        val duration =
            (
                if (durationMs > 0L) {
                    durationMs
                } else {
                    null
                }
            )?.minus(positionOffset)
        // Either value stays null until it is above zero, then it is taken relative to
        // positionOffset. Example: startRealtime 10_500 with positionOffset 10_000 gives 500.
        val currentTime =
            (
                if (startRealtime > 0L) {
                    startRealtime
                } else {
                    null
                }
            )?.minus(positionOffset)
        // The first two slots, as the media3 engine fills them: time to ready and to the first frame.
        return Metrics(duration, currentTime, null, 0)
    }

    fun postEvent(event: PlayerEvent) {
        scope.launch {
            StateDispatchJob(this@FfmpegPlayer, event, null).invokeSuspend(Unit)
        }
    }

    /**
     * Only the first call with a positive count records startRealtime. It posts FirstFrame only if
     * playbackListener is set then.
     */
    fun beginPlayback(frames: Int) {
        if (frames <= 0) return
        if (!started) {
            started = true
            startRealtime = SystemClock.elapsedRealtime()
            val metadata = playbackListener
            if (metadata != null) {
                postEvent(FirstFrame(metadata, startRealtime))
            }
        }
    }

    /**
     * Without a video codec the packet is dropped. Input buffers are polled with a 5 ms timeout,
     * and output is drained between tries so the codec can free an input slot. A packet larger
     * than the slot throws PACKET_TOO_LARGE.
     */
    fun submitPacket(packet: DecodeRequest) {
        val codec = videoCodec
        if (codec != null) {
            val output = codec.codec
            val bytes = packet.data
            var eof = codec.drainOutput()
            while (true) {
                val frameCount = output.dequeueInputBuffer(5_000)
                if (frameCount >= 0) {
                    val buffer = output.getInputBuffer(frameCount) ?: error("Required value was null.")
                    buffer.clear()
                    if (bytes.size > buffer.remaining()) {
                        throw PlaybackFailure(ErrorCode.PACKET_TOO_LARGE)
                    }
                    buffer.put(bytes)
                    output.queueInputBuffer(
                        frameCount,
                        0,
                        bytes.size,
                        packet.presentationTimeUs.takeIf { it >= 0L } ?: 0L,
                        if (packet.keyFrame) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0,
                    )
                    break
                }
                eof = codec.drainOutput() || eof
            }
            // A true from any of the drains counts as a frame produced and starts the first-frame
            // bookkeeping.
            if (codec.drainOutput() || eof) {
                beginPlayback(1)
            }
        }
    }

    companion object {
        /**
         * Contains audio codecs only.
         */
        @JvmField val SUPPORTED_CODECS = setOf(Codec.AAC, Codec.MP3, Codec.AC3, Codec.EAC3, Codec.DTS, Codec.FLAC, Codec.OPUS, Codec.VORBIS)

        // How far ahead of the playback clock (in microseconds) data may be handed on.
        val PLAYBACK_LEAD_US = 12_000L
        /**
         * Bounds in milliseconds for each sleep while waiting for data to come due. The clock is
         * polled again after each sleep.
         */
        val PLAYBACK_WAIT_FLOOR_MS = 1L
        val PLAYBACK_WAIT_CEILING_MS = 20L
    }
}

/**
 * A packet with no timestamp goes straight to the codec. Otherwise it waits until it is no more
 * than 12 ms ahead of the clock. Example: 50 ms ahead sleeps 20 ms, then checks again. If playback
 * stops while waiting, the packet is still submitted.
 */
suspend fun sendPacketWhenDue(player: FfmpegPlayer, packet: DecodeRequest) {
    val presentationTime = packet.presentationTimeUs
    if (presentationTime == Long.MIN_VALUE) {
        player.submitPacket(packet)
        return
    }
    while (player.running) {
        val lead = presentationTime - player.getPositionMs()
        if (presentationTime - player.getPositionMs() <= FfmpegPlayer.PLAYBACK_LEAD_US) {
            break
        }
        delay((lead / 1_000L).coerceIn(FfmpegPlayer.PLAYBACK_WAIT_FLOOR_MS, FfmpegPlayer.PLAYBACK_WAIT_CEILING_MS))
    }
    player.submitPacket(packet)
}

/**
 * An empty queue returns at once. A frame with no timestamp is not waited on. If playback stops
 * during the wait, the frame stays queued and is not released.
 */
suspend fun awaitPlaybackWindow(player: FfmpegPlayer, state: SoftwareFrameQueue) {
    val nextPresentationTime = state.queue.firstOrNull() ?: return
    if (nextPresentationTime != Long.MIN_VALUE) {
        while (player.running) {
            val lead = nextPresentationTime - player.getPositionMs()
            if (lead <= FfmpegPlayer.PLAYBACK_LEAD_US) {
                break
            }
            delay((lead / 1_000L).coerceIn(FfmpegPlayer.PLAYBACK_WAIT_FLOOR_MS, FfmpegPlayer.PLAYBACK_WAIT_CEILING_MS))
        }
    }
    if (player.running) {
        state.releaseNextFrame()
        player.beginPlayback(1)
    }
}

/**
 * Never waits: it submits from the front only while the head is due, and stops at the first packet
 * that is not. Packets behind that one wait even if they are due.
 */
fun flushDuePackets(player: FfmpegPlayer, state: ArrayDeque<DecodeRequest>) {
    while (state.isNotEmpty() && state.first().presentationTimeUs.let { time -> time == Long.MIN_VALUE || time - player.getPositionMs() <= FfmpegPlayer.PLAYBACK_LEAD_US }) {
        player.submitPacket(state.removeFirst())
    }
}

/**
 * Gathers clock, size, tracks, decoder and timing into one snapshot and posts it. Display size
 * repeats the video's width and height in both slots.
 */
fun FfmpegPlayer.publishState(state: LoadingStatus, reachedReady: Boolean) {
    val player = this
    val localState = player.buildPlaybackState()
    val stream = player.videoStream
    val displaySize =
        stream?.let {
            val width = it.width.toDouble()
            val height = it.height.toDouble()
            DisplaySizeMessage(AndroidSizeMessage(width, height), AndroidSizeMessage(width, height), 1.0, 0L)
        }
    val audioTracks = player.decoder().mediaInfo.streams.filterIsInstance<StreamInfo>().filter { it.kind == StreamKind.AUDIO }
    val tracks = audioTracks.map { streamInfo ->
        TrackMessage(
            "ffmpeg-audio-${streamInfo.index}",
            TrackType.AUDIO,
            null,
            streamInfo.language,
            streamInfo.codec.name.lowercase(Locale.ROOT),
            streamInfo.bitrate.takeIf { it > 0L },
            null,
            null,
            streamInfo.index == player.selectedAudioIndex,
        )
    }
    // At most one video track, always marked selected. A bitrate of 0 or less is reported as
    // unknown.
    val videoTracks =
        player.videoStream?.let {
            listOf(
                TrackMessage(
                    "ffmpeg-video-${it.index}",
                    TrackType.VIDEO,
                    null,
                    null,
                    it.codec.name.lowercase(Locale.ROOT),
                    it.bitrate.takeIf { bitrate -> bitrate > 0L },
                    it.width.toLong(),
                    it.height.toLong(),
                    true,
                ),
            )
        }.orEmpty()
    val decoder = if (player.decodeMode == CodecSupport.HARDWARE) DecoderMode.HARDWARE else DecoderMode.SOFTWARE
    // The codec name from the decoder wins. Without it the name is derived from the video stream,
    // or null when there is no video.
    val codec = player.codecName ?: player.videoStream?.let { "ffmpeg-${it.codec.name.lowercase(Locale.ROOT)}" }
    val timeline = player.buildTimeInfo()
    val playbackState = YlEngineSnapshot(state, localState, displaySize, tracks, videoTracks, decoder, codec, timeline, reachedReady)
    player.postEvent(Snapshot(playbackState))
}

// Starts the playback loop unless one is already running.
fun FfmpegPlayer.startPositionUpdates() {
    val player = this
    val job = player.pendingJob
    if (job != null && job.isActive) {
        return
    }
    // The loop runs on commandScope, so it shares the playback thread with every command.
    player.pendingJob = player.commandScope.launch { player.runPlaybackLoop(this) }
}

// Starts the playback loop again, as it may have read to the end.
fun FfmpegPlayer.restartPositionUpdates() {
    // cancel makes the old job inactive at once, so startPositionUpdates does not return early.
    pendingJob?.cancel()
    startPositionUpdates()
}

// Seeks to the position (the bridge decodes from the key frame before it and drops what comes
// before) and drops what was buffered for the old one. The loop starts again, as it may have read
// to the end.
fun seekJob(player: FfmpegPlayer, positionMs: Long) {
    // Milliseconds become microseconds for both the native seek and the clock fields. Example:
    // 2_500 becomes 2_500_000. resumeNanos is reset, so wall-clock time counts from the seek.
    YlFfmpegBridge.nativeSeek(player.decoder().handle, positionMs * 1_000L)
    player.startPositionMs = positionMs * 1_000L
    player.lastPositionMs = positionMs * 1_000L
    player.resumeNanos = System.nanoTime()
    flushBuffersStep(player)
    player.restartPositionUpdates()
}

// A live source is read as it comes, so dropping what is buffered reaches its newest data.
fun liveEdgeJob(player: FfmpegPlayer) = flushBuffersStep(player)

// Drops the decoded and queued media; the next packets restart the decoders and the audio clock.
fun flushBuffersStep(player: FfmpegPlayer) {
    YlFfmpegBridge.nativeFlush(player.decoder().handle)
    player.audioTrack?.flush()
    player.videoCodec?.codec?.flush()
    // Bumped by one on each flush.
    player.bufferedPosition++
}

// The state to restore from later; then the decoders and the source are released, as the media3
// engine's snapshot releases its resources.
fun releaseForRestoreJob(player: FfmpegPlayer) =
    RestorePoint(
        player.getPositionMs().coerceAtLeast(0L) / 1_000L, player.config.positionMode == PositionMode.LIVE, player.running,
        player.selectedStream?.let { "ffmpeg-audio-${it.index}" }, emptyList<String>(), player.speed, player.volume, null, null, null,
    ).also { ReleaseJob(player, null).invokeSuspend(Unit) }
