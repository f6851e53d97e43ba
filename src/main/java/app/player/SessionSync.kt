package app.player

import app.bridge2.VideoConstraintsMessage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SessionSync(
    val host: PlayerSession,
    val session: YlPreparedSession,
    private val engine: PlaybackEngine,
) {
    private var revision = 0L
    var pending: LeaseSnapshot? = null
    var committing = false
    private var initialized = false
    var pendingEvent: PlayerEvent? = null
    var pendingFlush = false
    private var closed = false
    private var job: Deferred<LeaseSnapshot>? = null
    private var requestedSpeed: Double? = null
    var audioTrackId: String? = null
    private var positionMs: Long? = null
    var liveEdge: Boolean? = null
    private var playing: Boolean? = null
    var videoConstraints: VideoConstraintsMessage? = null
    val sentCounter = Counter()
    val ackCounter = Counter()
    var pendingSeek: PendingSeek? = null
    private val children = LinkedHashSet<CompletableDeferred<Unit>>()

    fun launchJob(): Deferred<LeaseSnapshot> {
        checkNotClosed()
        // Callers share an unfinished job instead of starting a second launch.
        job?.let { existing ->
            if (!existing.isCompleted) return existing
        }
        // A pending key is returned as an already-completed result, and no new job starts.
        pending?.let { source ->
            return CompletableDeferred<LeaseSnapshot>().also { it.complete(source) }
        }
        committing = true
        host.loading = true
        // In-flight tracked work is captured here, before the overrides below are cleared.
        val inFlight = children.toList()
        requestedSpeed = null
        audioTrackId = null
        // A pending seek only applies while no newer acknowledgement has arrived.
        val activeSeek = pendingSeek?.takeIf { it.ticket >= ackCounter.value }
        positionMs = activeSeek?.positionMs
        // With an active seek, runSync restores positionMs instead of calling seekToLiveEdge.
        liveEdge = if (activeSeek != null) false else null
        playing = null
        videoConstraints = null
        return host.backgroundScope.async(
            block = SessionLaunchBlock(this, inFlight, host),
        ).also { started ->
            job = started
            started.start()
        }
    }

    suspend fun runTracked(block: suspend () -> Unit) {
        // The tracker is removed and completed in finally, so it completes on failure and
        // cancellation too.
        val tracker = CompletableDeferred<Unit>()
        children.add(tracker)
        try {
            block()
        } finally {
            children.remove(tracker)
            tracker.complete(Unit)
        }
    }

    suspend fun commit() {
        // A host that is shutting down or busy turns the commit into a cancellation, not an error.
        if (host.disposed || host.finishing || host.hasPendingRequest) {
            throw CancellationException()
        }
        // Only an error recorded for this lease's session fails the commit.
        val lastError = host.lastError?.takeIf { host.previousSession == session.identity }
        if (lastError != null) {
            throw PlaybackFailure(lastError)
        }
        revision += 1
        host.activeSlot = this
        pending = null
        committing = false
        host.loading = false
        // If initialize throws, initialized stays false and the next commit tries again;
        // retainLease is reset either way.
        if (!initialized) {
            host.retainLease = true
            try {
                engine.initialize()
                initialized = true
            } finally {
                host.retainLease = false
            }
        }
        // The event is cleared before posting, so it is posted at most once and is dropped when
        // inactive.
        val event = pendingEvent
        pendingFlush = false
        pendingEvent = null
        if (isActive() && event != null) {
            host.stateBroadcaster.post(event)
        }
    }

    fun release() {
        host.loading = false
        // Shared focus and broadcaster state are reset only when this lease is current.
        if (host.currentSession?.identity == session.identity) {
            host.abandonAudioFocus()
            host.stateBroadcaster.reset()
        }
    }

    fun checkNotClosed() {
        if (closed) throw PlaybackFailure(ErrorCode.RESOURCE_EXHAUSTED)
    }

    fun isActive(): Boolean {
        if (closed) return false
        if (host.disposed || host.hasPendingRequest || host.finishing) return false
        return host.currentSession?.identity == session.identity
    }

    fun idString(): String {
        return host.playerId.toString()
    }

    fun launchFlush(
        onResult: (Result<Unit>) -> Unit,
        exclusive: Boolean,
        block: suspend () -> Unit,
    ): FlushHandle {
        val flushJob = host.backgroundScope.launch { sessionFlush(onResult, block) }
        return FlushHandle(exclusive, flushJob)
    }

    // The names the lease pool uses for this participant.
    val player get() = host
    val playerId get() = idString()
    var failed = false
    @JvmField var accepted = false
    /** Managed media playback holds the one playback lease, so its runs exclude each other. */
    val exclusive get() = host.usesAudioFocus
    /**
     * Managed media playback plays on the one route the players share, so the player that plays
     * takes the lease and the others are released; other players keep their own routes.
     */
    val sharedRoute get() = exclusive
    /** The speed a command set since the last launch; the next configuration applies it. */
    var speed: Double?
        get() = requestedSpeed
        set(speed) { requestedSpeed = speed }

    /** Grants the lease: commits this session as the player's active one, then lets the pool go on. */
    fun requestLease(request: Any?, ticket: LeaseAttempt, release: () -> Unit): LeaseResult {
        val job = host.backgroundScope.launch {
            try {
                commit()
            } finally {
                release()
            }
        }
        return LeaseResult(true, object : DisposableHandle { override fun dispose() = job.cancel() })
    }

    // Members the lease fragments use.
    /** Participants of one session replace each other in the pool. */
    val cacheKey get() = session.identity
    val config get() = session
    /** Bumped by each activation, so a failed hand-off knows whether it must undo one. */
    var leaseGeneration = 0L
    val controller get() = this
    /** A command waiting for this participant's lease. */
    var pendingRequest: LeaseRequest? = null

    fun flushPending() {
        pendingRequest = null
    }

    /** Gives the lease up for another participant: the engine's state is kept and the engine unloaded. */
    fun suspendForLease(attempt: LeaseAttempt, suspended: MutableMap<SessionSync, LeaseSnapshot>, onDone: () -> Unit): LeaseResult {
        val job = host.backgroundScope.launch {
            try {
                suspended[this@SessionSync] = LeaseSnapshot((SessionCloser(this@SessionSync, children.toList(), host)() as OpenedSession).snapshot)
            } finally {
                onDone()
            }
        }
        return LeaseResult(false, object : DisposableHandle { override fun dispose() = job.cancel() })
    }

    fun activateForLease(ticket: LeaseAttempt, release: () -> Unit): LeaseResult {
        leaseGeneration += 1
        return requestLease(null, ticket, release)
    }

    /** The playback lease is the audio focus of managed media playback. */
    fun onLeaseGranted() {
        if (host.usesAudioFocus) host.acquireAudioFocus()
    }

    /** The state this participant's session was closed into; [open] is cleared when a close ends. */
    var activeSession: OpenedSession? = null
    var open = false

    /** Undoes an activation the pool could not complete. */
    suspend fun abortLease() {
        runCatching { session.engine.stop() }
        release()
    }

    companion object {
        // Replays track and timeline changes until both counters stay unchanged.
        suspend fun runSync(sync: SessionSync, request: SyncRequest) {
            var track = request.track
            var timeline = request.timeline
            while (true) {
                if (!sync.isActive()) return
                val observedTrack = sync.sentCounter.value
                if (track != observedTrack) {
                    sync.audioTrackId?.let { sync.session.engine.selectAudioTrack(it) }
                    // selectAudioTrack may end the session, so activity is checked again before
                    // continuing.
                    if (!sync.isActive()) return
                    track = observedTrack
                }

                val observedTimeline = sync.ackCounter.value
                if (timeline != observedTimeline) {
                    val liveEdge = sync.liveEdge
                    // A null liveEdge leaves the position untouched.
                    if (liveEdge == true) {
                        sync.session.engine.seekToLiveEdge()
                    } else if (liveEdge == false) {
                        sync.positionMs?.let { sync.session.engine.setPosition(it) }
                    }
                    timeline = observedTimeline
                }

                // The calls above may move either counter, so the loop repeats until a full pass
                // sees no change.
                if (track == sync.sentCounter.value && timeline == sync.ackCounter.value) break
            }
        }

        fun mergeSettings(sync: SessionSync, base: RestorePoint): RestorePoint {
            val cached = sync.host.settingsRecord?.takeIf { it.first == sync.session.identity }
            // Precedence is the cached record for this session, then playing, then host start state
            // or the base intention.
            val wasPlaying = cached?.second ?: sync.playing
                ?: if (sync.host.usesAudioFocus) sync.host.started else base.playbackIntended
            // Under audio focus, a pending stop overrides the intent to play.
            val shouldPlay = wasPlaying && (!sync.host.usesAudioFocus || !sync.host.pendingStop)
            if (shouldPlay) {
                sync.host.acquireAudioFocus()
            }
            val constraints = sync.videoConstraints
            return RestorePoint(
                sync.positionMs ?: base.positionMs,
                sync.liveEdge ?: base.liveEdge,
                shouldPlay,
                sync.audioTrackId ?: base.selectedAudioTrack,
                base.selectedVideoTracks,
                sync.requestedSpeed ?: base.speed,
                sync.host.currentVolume(),
                if (constraints != null) constraints.maxWidth else base.maxWidth,
                if (constraints != null) constraints.maxHeight else base.maxHeight,
                if (constraints != null) constraints.maxBitrate else base.maxBitrate,
            )
        }
    }
}
