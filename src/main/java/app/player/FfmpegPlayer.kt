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
import decode.PacketBuffer
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FfmpegPlayer(
    val context: Context,
    val identity: SessionIdentity,
    val config: AndroidSourceMessage,
    val sourceOptions: LoadInfo,
    val capabilities: AndroidPlayerOptionsMessage,
    dispatcher: CoroutineDispatcher,
) : PlaybackEngine {

    /**
     * SupervisorJob keeps one failed child from cancelling the other coroutines in the scope.
     */
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Every command and the release run one at a time on this single thread, in the order they are
     * submitted.
     */
    val playbackDispatcher = Executors.newSingleThreadExecutor { Thread(it) }.asCoroutineDispatcher()
    val commandScope = CoroutineScope(SupervisorJob() + playbackDispatcher)
    var listener: Listener? = null

    var decoder: Demuxer? = null
    var videoStream: StreamInfo? = null
    var selectedStream: StreamInfo? = null
    var videoCodec: VideoDecoder? = null
    var audioTrack: SoftwareAudioOutput? = null
    @Volatile var running = false
    var pendingJob: Job? = null
    var currentItem: SurfaceProvider? = null
    var playbackListener: OutputIdentity? = null
    var resumeNanos = 0L
    /**
     * Held in microseconds despite the name, like lastPositionMs: a start of 5_000 ms is stored as
     * 5_000_000.
     */
    var startPositionMs = sourceOptions.startPositionMs?.times(1000) ?: 0L
    var lastPositionMs = sourceOptions.startPositionMs?.times(1000) ?: 0L
    @Volatile var released = false

    var decodeMode = CodecSupport.UNSUPPORTED
    var codecName: String? = null
    var started = false
    var startRealtime = 0L
    var positionOffset = 0L
    var durationMs = 0L
    var bufferedPosition = 0L
    var speed = 1.0
    var volume = 1.0
    var selectedAudioIndex = -1

    /**
     * Set released before cancelling the demuxer, then run the release on the playback thread,
     * where it queues behind any command already running. The returned deferred completes only
     * when releaseEngineResources finishes.
     */
    override fun getEventFlow(): Deferred<Unit> {
        released = true
        decoder?.cancellation?.cancel()
        val done = CompletableDeferred<Unit>()
        commandScope.launch {
            releaseEngineResources(done, this@FfmpegPlayer)
        }
        return done
    }

    override suspend fun handleCommand(frames: Int) {}

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun isPlaying(): Boolean = videoStream != null

    override suspend fun prepare() {
        withContext(playbackDispatcher) {
            flushBuffersStep(this@FfmpegPlayer)
        }
    }

    /**
     * Load first, then apply position, volume and speed, and start or pause last, so playback
     * resumes with every setting in place.
     */
    override suspend fun restore(snapshot: RestorePoint, request: SurfaceProvider) {
        load(request)
        seekTo(snapshot.positionMs)
        setVolume(snapshot.volume)
        setSpeed(snapshot.speed)
        if (snapshot.playing) startPlayback() else pause()
    }

    override suspend fun load(request: SurfaceProvider) {
        withContext(playbackDispatcher) {
            openSourceAction(this@FfmpegPlayer, request)
        }
    }

    override suspend fun startPlayback() {
        withContext(playbackDispatcher) {
            startPlaybackAction(this@FfmpegPlayer)
        }
    }

    override suspend fun pause() {
        withContext(playbackDispatcher) {
            pauseJob(this@FfmpegPlayer)
        }
    }

    override suspend fun selectTrack(selection: VideoConstraintsMessage) {
        // With no video stream, any constraint is accepted.
        val stream = videoStream ?: return
        // A null bound is unconstrained. The current stream is only checked, never switched, and
        // exceeding any bound throws.
        val satisfies =
            (
                selection.maxWidth == null ||
                    stream.width <= selection.maxWidth
            ) &&
                (
                    selection.maxHeight == null ||
                        stream.height <= selection.maxHeight
                    ) &&
                (
                    selection.maxBitrate == null ||
                        stream.bitrate <= selection.maxBitrate
                    )
        if (!satisfies) {
            throw SessionException(ErrorCode.POLICY_UNSUPPORTED)
        }
    }

    override suspend fun applyConstraint() {
        pause()
    }

    override suspend fun applyConfig() {}

    override suspend fun setSpeed(speed: Double) {
        withContext(playbackDispatcher) {
            speedChangeJob(this@FfmpegPlayer, speed)
        }
    }

    override suspend fun setVolume(volume: Double) {
        withContext(playbackDispatcher) {
            volumeUpdate(this@FfmpegPlayer, volume)
        }
    }

    override suspend fun setAudioLanguage(language: String) {
        withContext(playbackDispatcher) {
            setAudioLanguageJob(this@FfmpegPlayer, language)
        }
    }

    override suspend fun seekTo(positionMs: Long) {
        withContext(playbackDispatcher) {
            seekJob(this@FfmpegPlayer, positionMs)
        }
    }

    override suspend fun initialize() {
        // Only live sources are accepted here.
        if (config.positionMode != PositionMode.LIVE) {
            throw SessionException(ErrorCode.POLICY_UNSUPPORTED)
        }
        withContext(playbackDispatcher) {
            liveEdgeJob(this@FfmpegPlayer)
        }
    }

    override suspend fun refresh() {
        withContext(playbackDispatcher) {
            refreshJob(this@FfmpegPlayer)
        }
    }

    override suspend fun stop() {
        // Cancel from the caller's thread before switching, so work occupying the playback thread
        // can be interrupted instead of holding stopPlaybackJob back.
        decoder?.cancellation?.cancel()
        withContext(playbackDispatcher) {
            stopPlaybackJob(this@FfmpegPlayer)
        }
    }

    override suspend fun runUnit(): Any? =
        withContext(playbackDispatcher) {
            runUnitJob(this@FfmpegPlayer)
        }

    /**
     * Throws IllegalStateException before a source is loaded, so the state builders below must
     * only run after load.
     */
    fun decoder(): Demuxer = checkNotNull(decoder)

    // Current playback position in microseconds; the audio clock wins when it is available.
    fun getPositionMs(): Long {
        val output = audioTrack
        if (output != null) {
            val stream = output.stream
            val track = output.track
            var audioPosition: Long? = null
            if (track != null && output.startTimeUs != Long.MIN_VALUE && stream.sampleRate > 0) {
                // The head position is an unsigned 32-bit frame counter.
                val framesPlayed = track.playbackHeadPosition.toLong() and 0xffffffffL
                if (!output.interpolate) {
                    // For example, 96_000 frames at 48_000 Hz give 2_000_000 µs past startTimeUs.
                    audioPosition = framesPlayed * 1_000_000L / stream.sampleRate + output.startTimeUs
                } else {
                    if (output.anchorNanos == 0L) {
                        output.resetAnchor(track)
                    }
                    val now = System.nanoTime()
                    var position = output.startTimeUs
                    val sampleRate = stream.sampleRate
                    val anchorFrames = output.anchorFrames
                    val anchorNanos = output.anchorNanos
                    val rate = output.playbackRate
                    val framesWritten = output.framesWritten
                    if (sampleRate > 0) {
                        val anchorPosition = anchorFrames * 1_000_000L / sampleRate + position
                        val elapsedNanos = now - anchorNanos
                        // Extrapolate from the anchor, but never beyond what has been written.
                        position =
                            (anchorPosition + (elapsedNanos.coerceAtLeast(0L) / 1000 * rate).toLong())
                                .coerceIn(position, framesWritten * 1_000_000L / sampleRate + position)
                    }
                    // Once the extrapolated position has reached the end of the written audio,
                    // re-anchor there at the current time, so the next call extrapolates from that
                    // point.
                    if (position == output.framesWritten * 1_000_000L / stream.sampleRate + output.startTimeUs) {
                        output.anchorFrames = output.framesWritten
                        output.anchorNanos = now
                    }
                    audioPosition = position
                }
            }
            if (audioPosition != null) {
                return audioPosition
            }
        }
        // Without audio, position is wall-clock based and scaled by speed. For example, 2 s since
        // resume at speed 1.5 adds 3_000_000 µs to lastPositionMs.
        return if (!running || resumeNanos == 0L) {
            startPositionMs
        } else {
            lastPositionMs + ((System.nanoTime() - resumeNanos) / 1_000 * speed).toLong()
        }
    }

    fun buildPlaybackState(): TimelineMessage {
        // The clock is in microseconds, so dividing by 1_000 gives milliseconds, and negative
        // positions are clamped to 0.
        val position = getPositionMs().coerceAtLeast(0L) / 1_000L
        // A negative durationUs means unknown and becomes null.
        val duration = decoder().info.durationUs.takeIf { it >= 0L }?.div(1_000L)
        return TimelineMessage(
            positionMs = position,
            durationMs = duration,
            currentTimeMs = getPositionMs().coerceAtLeast(0L) / 1_000L,
            seekableStartMs = decoder().info.seekable,
            isLive = config.positionMode == PositionMode.LIVE,
            isAtLiveEdge = config.positionMode == PositionMode.LIVE,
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
        val currentTime =
            (
                if (startRealtime > 0L) {
                    startRealtime
                } else {
                    null
                }
            )?.minus(positionOffset)
        return Metrics(playableDurationMs = duration, currentTimeMs = currentTime)
    }

    fun postEvent(event: PlayerEvent) {
        scope.launch {
            stateDispatchJob(this@FfmpegPlayer, event)
        }
    }

    fun beginPlayback(frames: Int) {
        if (frames <= 0) return
        // Only the first positive call records startRealtime and posts the frame-captured event.
        if (!started) {
            started = true
            startRealtime = SystemClock.elapsedRealtime()
            val metadata = playbackListener
            if (metadata != null) {
                postEvent(EngineFrameCaptured(metadata, startRealtime))
            }
        }
    }

    fun submitPacket(packet: DecodeRequest) {
        val codec = videoCodec
        // With no video codec, the packet is dropped.
        if (codec != null) {
            val output = codec.codec
            val bytes = packet.data
            var eof = codec.drainOutput()
            while (true) {
                // The timeout is in microseconds, so each attempt waits up to 5 ms for a free
                // input buffer.
                val frameCount = output.dequeueInputBuffer(5_000)
                if (frameCount >= 0) {
                    val buffer = output.getInputBuffer(frameCount) ?: error("Required value was null.")
                    buffer.clear()
                    // A packet that does not fit is rejected rather than truncated.
                    if (bytes.size > buffer.remaining()) {
                        throw SessionException(ErrorCode.PACKET_TOO_LARGE)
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
                // Draining output between attempts lets the codec free input buffers. The loop
                // only exits once the packet has been queued.
                eof = codec.drainOutput() || eof
            }
            // If any drain reported true, this counts as the first rendered frame. beginPlayback
            // acts on that only once.
            if (codec.drainOutput() || eof) {
                beginPlayback(1)
            }
        }
    }

    companion object {
        val SUPPORTED_CODECS = setOf(Codec.AAC, Codec.MP3, Codec.AC3, Codec.EAC3, Codec.DTS, Codec.FLAC, Codec.OPUS, Codec.VORBIS)

        // How far ahead of the playback clock (in microseconds) data may be handed on.
        val PLAYBACK_LEAD_US = 12_000L
        /**
         * Bounds in milliseconds for each wait while data is ahead of the clock.
         */
        val PLAYBACK_WAIT_FLOOR_MS = 1L
        val PLAYBACK_WAIT_CEILING_MS = 20L
    }
}

suspend fun sendPacketWhenDue(player: FfmpegPlayer, packet: DecodeRequest) {
    val presentationTime = packet.presentationTimeUs
    // Long.MIN_VALUE marks a packet without a timestamp, and it is submitted at once.
    if (presentationTime == Long.MIN_VALUE) {
        player.submitPacket(packet)
        return
    }
    while (player.running) {
        val lead = presentationTime - player.getPositionMs()
        if (presentationTime - player.getPositionMs() <= FfmpegPlayer.PLAYBACK_LEAD_US) {
            break
        }
        // Sleeps in steps of 1 to 20 ms. For example, a 500_000 µs lead becomes 500 ms, which is
        // clamped to 20 ms, and the lead is re-checked after each step.
        delay((lead / 1_000L).coerceIn(FfmpegPlayer.PLAYBACK_WAIT_FLOOR_MS, FfmpegPlayer.PLAYBACK_WAIT_CEILING_MS))
    }
    // Also reached when running turns false, so the packet is still submitted.
    player.submitPacket(packet)
}

suspend fun awaitPlaybackWindow(player: FfmpegPlayer, state: PacketBuffer) {
    // With nothing queued, no frame is released.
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
    // A frame is released only while playback is running.
    if (player.running) {
        state.releaseNextFrame()
        player.beginPlayback(1)
    }
}

fun flushDuePackets(player: FfmpegPlayer, state: ArrayDeque<DecodeRequest>) {
    // Submits from the front without waiting and stops at the first packet that is more than
    // PLAYBACK_LEAD_US ahead, even if later ones are due.
    while (state.isNotEmpty() && state.first().presentationTimeUs.let { time -> time == Long.MIN_VALUE || time - player.getPositionMs() <= FfmpegPlayer.PLAYBACK_LEAD_US }) {
        player.submitPacket(state.removeFirst())
    }
}

fun setListenerState(player: FfmpegPlayer, state: LoadingStatus, replaceBuffer: Boolean) {
    val localState = player.buildPlaybackState()
    val stream = player.videoStream
    val displaySize =
        stream?.let {
            val width = it.width.toDouble()
            val height = it.height.toDouble()
            DisplaySizeMessage(AndroidSizeMessage(width, height), AndroidSizeMessage(width, height), 1.0, 0L)
        }
    val audioTracks = player.decoder().info.streams.filter { it.kind == StreamKind.AUDIO }
    val tracks = audioTracks.map { streamInfo ->
        TrackMessage(
            id = "ffmpeg-audio-${streamInfo.index}",
            type = TrackType.AUDIO,
            label = streamInfo.label,
            language = streamInfo.codec.name.lowercase(Locale.ROOT),
            bitrate = streamInfo.bitrate.takeIf { it > 0L },
            active = streamInfo.index == player.selectedAudioIndex,
        )
    }
    val videoTracks =
        player.videoStream?.let {
            listOf(
                TrackMessage(
                    id = "ffmpeg-video-${it.index}",
                    type = TrackType.VIDEO,
                    language = it.codec.name.lowercase(Locale.ROOT),
                    bitrate = it.bitrate.takeIf { bitrate -> bitrate > 0L },
                    width = it.width.toLong(),
                    height = it.height.toLong(),
                    active = true,
                ),
            )
        }.orEmpty()
    val decoder = if (player.decodeMode == CodecSupport.HARDWARE) DecoderMode.HARDWARE else DecoderMode.SOFTWARE
    // An explicit codecName wins. Otherwise it is derived from the video stream, or null when
    // there is none.
    val codec = player.codecName ?: player.videoStream?.let { "ffmpeg-${it.codec.name.lowercase(Locale.ROOT)}" }
    val timeline = player.buildTimeInfo()
    val playbackState = EngineSnapshot(state, localState, displaySize, tracks, videoTracks, decoder, codec, timeline, replaceBuffer)
    player.postEvent(EngineSnapshotUpdated(playbackState))
}

// Starts the playback loop unless one is already running.
fun ensurePlaybackLoop(player: FfmpegPlayer) {
    val job = player.pendingJob
    if (job != null && job.isActive) {
        return
    }
    // A finished or cancelled loop is replaced by a new one on the playback thread.
    player.pendingJob = player.commandScope.launch { playbackLoop(player) }
}
