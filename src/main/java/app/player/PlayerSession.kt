package app.player

import app.bridge.PluginBridge
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSeekCommand
import app.bridge2.AndroidSessionCommand
import app.bridge2.CapabilitiesMessage
import app.bridge2.DecoderEvidence
import app.bridge2.Engine
import app.bridge2.KeyValueMessage
import app.bridge2.LoadRequestMessage
import app.bridge2.VideoConstraintsCommand
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * The per-player core: one player's sessions, its lease participant, its state broadcaster and the
 * flags the lifecycle callbacks and commands act on. All state is confined to [dispatcher].
 */
class PlayerSession(
    val id: Long,
    val options: AndroidPlayerOptionsMessage,
    val hostContext: SurfaceProvider,
    private val engineFactory: D1.z_2,
    dispatcher: CoroutineDispatcher,
    private val clock: () -> Long,
) {
    val playerId: Long get() = id
    val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /** Commands that must not be cancelled with a session run here. */
    val commandScope = CoroutineScope(SupervisorJob() + dispatcher)
    /** Session launches and flushes. */
    val backgroundScope = CoroutineScope(SupervisorJob() + dispatcher)
    val mutex = Mutex()
    val stateFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val stateBroadcaster = PlaybackSessionReporter(clock)
    val support = PluginBridge(PcmBuffer())
    val sessionConfig = CapabilitiesMessage(
        android.os.Build.MODEL ?: "unknown",
        listOf(Engine.MEDIA3, Engine.MANAGED_FALLBACK),
        support.decoderEvidence(),
        null,
        null,
        null,
        support.hardwareVideoCodecs(),
        listOf("load", "play", "pause", "stop", "seekTo", "seekToLiveEdge", "setPlaybackSpeed", "setVolume",
            "selectAudioTrack", "setVideoConstraints", "assess"),
    )

    lateinit var leases: SessionManager
    var events: TaskQueue? = null

    var disposed = false
    var closed = false
    /** Set while the app is in the background; the lease is renewed when it comes back. */
    var finishing = false
    var generation = 0L
    var revision = 0L
    var sessionToken = 0L
    var active = false
    var released = false
    var loading = false
    var retainLease = false
    var started = false
    var pendingStop = false
    val usesAudioFocus: Boolean get() = options.audioPolicy == app.bridge2.PlaybackOwner.PLUGIN_MANAGED_MEDIA_PLAYBACK
    var volume = 1.0
    var speed = 1.0
    var lastError: ErrorCode? = null
    var previousSession: SessionIdentity? = null
    var settingsRecord: Pair<SessionIdentity, Boolean>? = null

    var currentSession: YlPreparedSession? = null
    var preparedSession: YlPreparedSession? = null
    var activeSlot: SessionSync? = null
    var pendingRequest: Pair<SessionIdentity, Boolean>? = null
    var pendingJob: Job? = null
    private var sessionJob: Deferred<Unit>? = null

    val hasPendingRequest: Boolean get() = pendingRequest != null

    fun checkOpen() {
        if (disposed || closed) throw PlaybackFailure(ErrorCode.PLAYER_DISPOSED)
    }

    /** The playback rate handed to engines: the player's volume. */
    fun currentRate(): Double = volume

    /** Called when the last activity stops or memory runs low: playback stops until it comes back. */
    fun stopPlayback() {
        if (disposed || finishing) return
        finishing = true
        generation += 1
        val session = currentSession ?: return
        val slot = activeSlot
        pendingRequest = Pair(session.identity, slot != null && slot.isActive())
        preparedSession = session
        commandScope.launch { runCatching { session.engine.pause() } }
    }

    fun submit(request: PlayerRequest) {
        val session = currentSession ?: return
        commandScope.launch { runCatching { session.engine.sendRequest(request) } }
    }

    fun applyToTracks(block: RetryDelay) {
        val session = currentSession ?: return
        commandScope.launch { runCatching { block.invoke(session.engine) } }
    }

    fun requireSession(sessionId: String): YlPreparedSession {
        checkOpen()
        val session = currentSession
        if (session == null || session.identity.sessionId != sessionId) {
            throw PlaybackFailure(ErrorCode.SESSION_STALE)
        }
        return session
    }

    /** Runs [block] on the current session's engine when the identity still matches. */
    suspend fun withSession(identity: SessionIdentity, block: suspend (PlaybackEngine) -> Unit) {
        val session = currentSession?.takeIf { it.identity == identity } ?: return
        block(session.engine)
    }

    suspend fun runWithSession(identity: SessionIdentity, block: suspend (PlaybackEngine) -> Unit) = withSession(identity, block)

    fun launchInSession(sessionId: String, block: suspend (PlaybackEngine) -> Unit): Job {
        val session = requireSession(sessionId)
        return commandScope.launch { mutex.withLock { withSession(session.identity, block) } }
    }

    /** Ends the player: stops every job and releases the current session's engine. */
    fun sessionJob(): Deferred<Unit> {
        sessionJob?.let { return it }
        disposed = true
        val session = currentSession
        currentSession = null
        stateBroadcaster.terminated = true
        return scope.async {
            session?.engine?.release()?.join()
            hostContext.release()
            commandScope.cancel()
            backgroundScope.cancel()
        }.also { sessionJob = it }
    }

    fun newIdentity(loadRequestId: String) = SessionIdentity("s$id-${UUID.randomUUID()}", loadRequestId)
}
