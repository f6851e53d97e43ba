package app.player

import app.bridge2.VideoConstraintsMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Decorator that transparently adds backend failover on top of any [PlaybackEngine].
 *
 * When the primary backend fails with a supported decoder error, ActiveSession creates a new instance
 * from [factory], and replays the previously configured state onto it.
 */
class ActiveSession(
    private val identity: SessionIdentity,
    engine: Media3Player,
    private val factory: () -> PlaybackEngine,
    dispatcher: CoroutineDispatcher,
) : PlaybackEngine {
    private val clock: () -> Long = { ElapsedRealtimeClock.INSTANCE.invoke() as Long }
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val lock = Mutex()

    // All backends ever created
    private val allSources = linkedSetOf<PlaybackEngine>(engine)

    private var listener: Listener? = null

    // Current active delegate — starts as primary, swapped on failover
    private var delegate: PlaybackEngine = engine

    // Job of the release coroutine, created once
    private var job: Job? = null

    // Session parameters tracked for failover replay
    private var liveEdge = false
    private var position = 0L // positionMs
    private var speed = 1.0
    private var output: SurfaceProvider? = null
    private var volume = 1.0
    private var playbackIntended = false
    private var released = false
    private var failedOver = false
    private var videoConstraints: VideoConstraintsMessage? = null
    private var audioTrackId: String? = null

    init {
        // Route events from primary backend
        forwardEvents(engine)
    }

    // Forwards events of a backend as long as it is the active delegate
    private fun forwardEvents(engine: PlaybackEngine) {
        // Events from a backend that has been replaced are dropped, because it is no longer the
        // delegate.
        engine.setCallback { _, event ->
            if (engine === delegate) listener?.invoke(identity, event)
        }
    }

    /**
     * Idempotent: repeated calls return the first Job. Releases every backend ever created, in
     * creation order, joining each before the next.
     */
    override fun release(): Job {
        job?.let { return it }
        released = true
        // Clearing the listener stops event forwarding from all backends from here on.
        listener = null
        return scope.launch {
            allSources.forEach { it.release().join() }
        }.also { job = it }
    }

    override fun setCallback(callback: Listener) {
        this.listener = callback
    }

    override suspend fun setVolume(volume: Double) {
        this.volume = volume
        delegate.setVolume(volume)
    }

    override fun hasVideo(): Boolean {
        return delegate.hasVideo()
    }

    /** The media3 engine handles its player's audio focus itself (PlayerAction asks its focus helper). */
    val handlesFocus: Boolean get() = delegate is Media3Player

    override suspend fun setSpeed(speed: Double) {
        this.speed = speed
        delegate.setSpeed(speed)
    }

    override suspend fun pause() {
        playbackIntended = false
        delegate.pause()
    }

    override suspend fun setPosition(position: Long) {
        this.position = position
        // Seeking clears the live-edge flag, so failover replays this position rather than seeking
        // to the live edge.
        liveEdge = false
        delegate.setPosition(position)
    }

    override suspend fun resume() {
        playbackIntended = true
        delegate.resume()
    }

    override suspend fun selectOutput() {
        delegate.selectOutput()
    }

    override suspend fun load(output: SurfaceProvider) {
        this.output = output
        try {
            delegate.load(output)
        } catch (e: PlaybackFailure) {
            // An error with no kind is never failed over. Failover happens once per session, and
            // only for kinds in supportedDecoders.
            val kind = e.kind ?: throw e
            if (failedOver || kind !in DecoderRequirements.supportedDecoders) throw e
            retryWithFallback(output)
        }
    }

    suspend fun retryWithFallback(output: SurfaceProvider) {
        lock.withLock {
            // Only one failover per session
            if (failedOver) return@withLock

            val prev = delegate
            failedOver = true

            val fresh = this.factory()
            allSources.add(fresh)
            // The delegate is swapped before the old backend winds down, so events it emits while
            // stopping are not forwarded.
            delegate = fresh
            forwardEvents(fresh)

            // Failures of the old backend while winding down are ignored
            runCatching { prev.releaseForRestore() }
            runCatching { prev.stop() }

            // Restore state
            fresh.initialize()
            fresh.load(output)
            videoConstraints?.let { fresh.setVideoConstraints(it) }
            fresh.setVolume(volume)
            fresh.setSpeed(speed)
            if (!liveEdge) {
                // A position of 0 is skipped because the fresh backend is not told to seek there.
                if (position > 0) fresh.setPosition(position)
            } else {
                runCatching { fresh.seekToLiveEdge() }
            }
            val trackId = audioTrackId
            // Only audio track ids starting with "ffmpeg-audio-" are replayed onto the fresh backend.
            if (trackId != null && trackId.startsWith("ffmpeg-audio-")) {
                fresh.selectAudioTrack(trackId)
            }

            // A session paused (also for a focus loss) or stopped stays paused after failover.
            if (playbackIntended) fresh.resume() else fresh.pause()
            reportPosition()
            prev.release()
        }
    }

    override suspend fun trimMemory(level: Int) {
        delegate.trimMemory(level)
    }

    override suspend fun pauseForFocusLoss() {
        playbackIntended = false
        delegate.pauseForFocusLoss()
    }

    override suspend fun setVideoConstraints(constraints: VideoConstraintsMessage) {
        videoConstraints = constraints
        delegate.setVideoConstraints(constraints)
    }

    override suspend fun suspendWhileHidden() {
        delegate.suspendWhileHidden()
    }

    override suspend fun stop() {
        playbackIntended = false
        delegate.stop()
    }

    override suspend fun setLoop() {
        delegate.setLoop()
    }

    override suspend fun applyTrackConstraints() {
        delegate.applyTrackConstraints()
    }

    override suspend fun refreshOutput() {
        delegate.refreshOutput()
    }

    override suspend fun seekToLiveEdge() {
        liveEdge = true
        delegate.seekToLiveEdge()
    }

    override suspend fun selectAudioTrack(trackId: String) {
        audioTrackId = trackId
        delegate.selectAudioTrack(trackId)
    }

    override suspend fun initialize() {
        val prev = delegate
        try {
            prev.initialize()
        } catch (e: PlaybackFailure) {
            val kind = e.kind ?: throw e
            if (failedOver || kind !in DecoderRequirements.supportedDecoders) throw e

            // Promote fallback to new primary
            failedOver = true
            val fresh = factory()
            allSources.add(fresh)
            delegate = fresh
            forwardEvents(fresh)
            fresh.initialize()

            reportPosition()
        }
    }

    fun reportPosition() {
        // Does nothing when no listener is set, for example after release.
        val current = listener ?: return
        val position = BackendChanged(clock())
        current.invoke(identity, position)
    }

    override suspend fun releaseForRestore(): RestorePoint {
        val state = delegate.releaseForRestore()
        restoreState(state)
        return state
    }

    override suspend fun restore(settings: RestorePoint, output: SurfaceProvider) {
        this.output = output
        restoreState(settings)
        delegate.restore(settings, output)
    }

    fun restoreState(state: RestorePoint) {
        position = state.positionMs
        // liveEdge is tracked, so failover replays it as seekToLiveEdge instead of a seek.
        liveEdge = state.liveEdge
        playbackIntended = state.playbackIntended
        volume = state.volume
        speed = state.speed
        // The selected audio track is kept, and it is replayed subject to the prefix rule in
        // retryWithFallback.
        audioTrackId = state.selectedAudioTrack
        videoConstraints =
            VideoConstraintsMessage(state.maxWidth, state.maxHeight, state.maxBitrate)
    }
}
