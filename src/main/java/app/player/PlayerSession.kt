/*
 * Owns one player's lifecycle. load builds an engine through engineFactory, wraps it in a
 * YlPreparedSession and a SessionSync, and awaits its launch. Later commands validate the session
 * id at once, then queue on commandScope and run under mutex only while the session identity still
 * matches. Audio focus is shared with other players through focus. stopPlayback and
 * resumeAfterBackground read and write settingsRecord, pendingRequest and started. Engine releases
 * run on scope, which sessionJob leaves alive while it cancels the other two scopes, so a release
 * it starts is not cut off.
 */
package app.player

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.bridge.PluginBridge
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSeekCommand
import app.bridge2.AndroidSessionCommand
import app.bridge2.CapabilitiesMessage
import app.bridge2.DecoderEvidence
import app.bridge2.DecoderMode
import app.bridge2.DecoderPolicy
import app.bridge2.Engine
import app.bridge2.KeyValueMessage
import app.bridge2.LoadRequestMessage
import app.bridge2.LoadingStatus
import app.bridge2.PlaybackOwner
import app.bridge2.VideoConstraintsCommand
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

/**
 * The per-player core: the player's current session and its participant in the lease pool, the
 * state broadcaster, and the flags the lifecycle callbacks and commands act on. All of it is
 * confined to [dispatcher], the main thread.
 */
class PlayerSession(
    @JvmField val id: Long,
    @JvmField val options: AndroidPlayerOptionsMessage,
    @JvmField val output: SurfaceProvider,
    private val engineFactory: EngineFactory,
    dispatcher: CoroutineDispatcher,
    clock: () -> Long,
) : FocusParticipant {
    val playerId: Long get() = id
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings; engine releases run
     * here, and sessionJob does not cancel this scope.
     */
    @JvmField val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /** Commands and volume updates; cancelled when the player is released. */
    @JvmField val commandScope = CoroutineScope(SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, e -> ErrorLogger().log(e) })
    /** Session launches and flushes. */
    @JvmField val backgroundScope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Serialises engine work: onFocusChange, launchInSession and runSessionCommand all take it,
     * and Mutex is fair, so engine calls run one at a time in the order they reach the lock.
     */
    @JvmField val mutex = Mutex()
    /**
     * With no replay and one extra buffer slot, an emitter can run one signal ahead of a slow
     * collector without suspending.
     */
    @JvmField val stateFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    @JvmField val stateBroadcaster = PlaybackSessionReporter(clock)
    /** The device's decoders, for assessments and the capabilities. */
    @JvmField val support = PluginBridge(CodecRegistry())
    /**
     * Built once, at construction. hardware lists the codec names whose mode is HARDWARE, and
     * software is true if any codec is SOFTWARE.
     */
    @JvmField val sessionConfig: CapabilitiesMessage = (support.delegate as CodecRegistry).let { codecs ->
        val hardware = codecs.codecs.map { it.name }.filter { codecs.decoderModeOf(it) == DecoderMode.HARDWARE }
        val software = codecs.codecs.any { codecs.decoderModeOf(it.name) == DecoderMode.SOFTWARE }
        CapabilitiesMessage(
            android.os.Build.MODEL ?: "unknown",
            listOf(Engine.MEDIA3, Engine.MANAGED_FALLBACK),
            when {
                // Software alone counts for nothing. No hardware name gives NONE even with a
                // software codec; one hardware name plus a software codec gives
                // HARDWARE_AND_SOFTWARE; hardware alone gives HARDWARE_ONLY.
                hardware.isEmpty() -> DecoderEvidence.NONE
                software -> DecoderEvidence.HARDWARE_AND_SOFTWARE
                else -> DecoderEvidence.HARDWARE_ONLY
            },
            null,
            null,
            null,
            hardware,
            listOf("load", "play", "pause", "stop", "seekTo", "seekToLiveEdge", "setPlaybackSpeed", "setVolume",
                "selectAudioTrack", "setVideoConstraints", "assess"),
        )
    }

    /**
     * leases and focus must be assigned before any command uses them, since reading a lateinit
     * property early throws UninitializedPropertyAccessException.
     */
    lateinit var leases: SessionManager
    lateinit var focus: AudioFocusController
    /** The focus part of the player's lifecycle, for engines whose focus media3 does not handle. */
    @JvmField val lifecycle = PluginBridge(YlLifecycleState(false, false, false, false))
    @JvmField var events: TaskQueue? = null

    /**
     * Set by sessionJob; from then on checkOpen fails every command with PLAYER_DISPOSED.
     */
    @JvmField var disposed = false
    /** Set while the app is in the background; cleared, and the lease renewed, when it comes back. */
    @JvmField var finishing = false
    /**
     * Bumped each time stopPlayback takes effect.
     */
    @JvmField var generation = 0L
    var revision = 0L
    /**
     * Bumped on every load and passed to commitAction by runSessionCommand.
     */
    var sessionToken = 0L
    var active = false
    var released = false
    var loading = false
    var retainLease = false
    /** Whether playback was going when the app went to the background. */
    var started = false
    var pendingStop = false
    val usesAudioFocus: Boolean get() = options.audioPolicy == PlaybackOwner.PLUGIN_MANAGED_MEDIA_PLAYBACK
    @JvmField var volume = 1.0
    var lastError: ErrorCode? = null
    var previousSession: SessionIdentity? = null
    /**
     * The last known play state of a session. play writes true; pause and a focus loss write
     * false. stopPlayback trusts it only when its identity matches the current session.
     */
    var settingsRecord: Pair<SessionIdentity, Boolean>? = null

    @JvmField var currentSession: YlPreparedSession? = null
    var preparedSession: YlPreparedSession? = null
    var activeSlot: SessionSync? = null
    var pendingOpen: BackgroundRelease? = null
    /**
     * Set by stopPlayback to the session and whether it was playing.
     */
    var pendingRequest: Pair<SessionIdentity, Boolean>? = null
    var pendingJob: Deferred<Unit>? = null
    private var sessionJob: Deferred<Unit>? = null
    private var engineRelease: Job? = null

    val hasPendingRequest: Boolean get() = pendingRequest != null
    /** The participant a speed change is recorded on, for its next configuration; none without a session. */
    val playbackState: SessionSync? get() = activeSlot

    fun checkOpen() {
        // Either flag blocks, and both report PLAYER_DISPOSED.
        if (disposed || released) throw PlaybackFailure(ErrorCode.PLAYER_DISPOSED)
    }

    fun ensureInitialized() = checkOpen()

    /** The level handed to engines as their volume. */
    fun currentVolume(): Double = volume

    /** Takes part in the shared focus; the first player asks the system for it and hears unplugged headphones. */
    fun acquireAudioFocus() {
        focus.participants.add(this)
        val registry = focus.registry
        // A listener already present means an earlier player requested focus and registered the
        // receiver, so a later player only joins the participants.
        if (registry.focusListener != null) return
        val context = registry.context as Context
        // The change listener is bound to the controller's generation as it is at this moment.
        registry.focusListener = AudioFocusListener(FocusHost(android.os.Build.VERSION.SDK_INT, Handler(Looper.getMainLooper())), FocusChangeListener(focus.generation, focus))
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).requestAudioFocus(registry.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        registry.receiver = ReceiverHandle(focus).also { context.registerReceiver(it, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) }
    }

    /** A released lease ends its session, so commands on it are stale; the last player to leave gives the focus and the receiver up. */
    fun abandonAudioFocus() {
        // The session is forgotten even when this player was not a participant.
        forgetSession()
        // remove is false for a player that never joined or already left, so only the call that
        // empties the participants releases the focus.
        if (focus.participants.remove(this) && focus.participants.isEmpty()) focus.release()
    }

    /** Acts on the engine as the controller and the lifecycle say, unless media3 handles its player's focus itself. */
    override fun onFocusChange(change: AudioFocusChange) {
        // With no current session, the change is dropped.
        val session = currentSession?.takeUnless { it.engine.handlesFocus } ?: return
        // The action is resolved now, on the calling thread, while the engine work waits for the
        // mutex. DUCK resolves nothing but still takes the volume path below.
        val action = when (change) {
            AudioFocusChange.GAIN -> lifecycle.resolveLifecycleAction(LifecycleEvent.FOCUS_GAIN)
            AudioFocusChange.LOSS_TRANSIENT -> lifecycle.resolveLifecycleAction(LifecycleEvent.FOCUS_TRANSIENT_LOSS)
            AudioFocusChange.DUCK -> ReleaseAction.NONE
            // A loss and unplugged headphones pause as the user's pause does.
            else -> lifecycle.resolveLifecycleAction(LifecycleEvent.USER_PAUSE).also { settingsRecord = Pair(session.identity, false) }
        }
        commandScope.launch {
            mutex.withLock {
                withSession(session.identity) { engine ->
                    engine.setVolume(currentVolume() * focus.volume)
                    // RESUME resumes the engine. LOSS and NOISY pause whatever the lifecycle
                    // resolved; other changes pause only on PAUSE_KEEP_RESOURCES.
                    if (action == ReleaseAction.RESUME) engine.resume()
                    else if (action == ReleaseAction.PAUSE_KEEP_RESOURCES || change == AudioFocusChange.LOSS || change == AudioFocusChange.NOISY) engine.pause()
                }
            }
        }
    }

    fun requireSession(sessionId: String): YlPreparedSession {
        // checkOpen runs first, so a disposed player reports PLAYER_DISPOSED rather than
        // SESSION_STALE. A missing session and a different id both count as stale.
        checkOpen()
        val session = currentSession
        if (session == null || session.identity.sessionId != sessionId) {
            throw PlaybackFailure(ErrorCode.SESSION_STALE)
        }
        return session
    }

    /** Runs [block] on the current session's engine while the identity still matches. */
    suspend fun withSession(identity: SessionIdentity, block: suspend (PlaybackEngine) -> Unit) {
        // A replaced or forgotten session makes this a silent no-op, so a queued command for an
        // old session does not reach the new engine.
        val session = currentSession?.takeIf { it.identity == identity } ?: return
        block(session.engine)
    }

    suspend fun runWithSession(identity: SessionIdentity, block: suspend (PlaybackEngine) -> Unit) = withSession(identity, block)

    /** Validates the session now, then runs [block] on its engine in order with the other commands. */
    fun launchInSession(sessionId: String, block: suspend (PlaybackEngine) -> Unit): Job {
        // Throws to the caller at once if the id is stale; the identity captured here is checked
        // again once the mutex is held.
        val session = requireSession(sessionId)
        return commandScope.launch { mutex.withLock { withSession(session.identity, block) } }
    }

    /** load: prepares a new session on a fresh engine and launches it into the output. */
    suspend fun load(request: LoadRequestMessage): KeyValueMessage {
        // Each load replaces the current session, and releaseSession awaits the old engine's
        // release before the new engine is built.
        checkOpen()
        releaseSession()
        // Ids take the form s, then the player id, a dash and a random UUID, so player 7 gets ids
        // starting s7- and each load gets a fresh one.
        val identity = SessionIdentity("s$id-${UUID.randomUUID()}", request.loadRequestId)
        val engine = engineFactory(identity, request.source, request.options)
        // Events are forwarded only while the sending identity is still current, so a late event
        // from a replaced engine is dropped.
        engine.setCallback { from, event -> if (currentSession?.identity == from) stateBroadcaster.post(event) }
        // The request's policy wins, and the player's applies only when the request has none. For
        // example, request null with player HARDWARE_REQUIRED gives HARDWARE_REQUIRED; any policy
        // other than the two hardware ones maps to DEFAULT.
        val preference = when (request.options.decoderPolicy ?: options.decoderPolicy) {
            DecoderPolicy.HARDWARE_REQUIRED -> DecoderPreference.HARDWARE_REQUIRED
            DecoderPolicy.HARDWARE_PREFERRED -> DecoderPreference.PREFERRED
            else -> DecoderPreference.DEFAULT
        }
        val session = YlPreparedSession(identity, request.source, request.options, engine, preference)
        // The session is made current before its launch, so the engine callback and commands
        // arriving during the launch see it.
        currentSession = session
        previousSession = identity
        lastError = null
        active = true
        sessionToken += 1
        stateBroadcaster.begin(request.loadRequestId, identity.sessionId, output.identity())
        val sync = SessionSync(this, session, engine)
        activeSlot = sync
        try {
            // load suspends until the launch finishes. A PlaybackFailure is recorded in lastError
            // and on the broadcaster, then rethrown; other exceptions propagate unrecorded.
            sync.launchJob().await()
        } catch (e: PlaybackFailure) {
            lastError = e.kind
            stateBroadcaster.recordFailure(e.kind)
            throw e
        }
        return KeyValueMessage(request.loadRequestId, identity.sessionId)
    }

    /** play: takes the playback lease through the pool's activation, then resumes this session. */
    suspend fun play(command: AndroidSessionCommand?) {
        // Both checks run before the lease work, so a stale id fails without touching the pool.
        val session = requireSession(command!!.sessionId)
        val sync = activeSlot ?: throw PlaybackFailure(ErrorCode.SESSION_STALE)
        // coroutineScope returns only when every child launched by the activation block has
        // finished, so the engine is resumed after the activation completes.
        coroutineScope {
            leaseActivation(mutex, true, leases, leases.sequence, null, sync) {
                settingsRecord = Pair(session.identity, true)
            }(this)
        }
        lifecycle.resolveLifecycleAction(LifecycleEvent.USER_PLAY)
        session.engine.resume()
    }

    fun pause(command: AndroidSessionCommand) {
        // The record is written inside the queued block, after withSession matched, so it names
        // the session the pause actually reached.
        launchInSession(command.sessionId) { engine ->
            currentSession?.let { settingsRecord = Pair(it.identity, false) }
            lifecycle.resolveLifecycleAction(LifecycleEvent.USER_PAUSE)
            engine.pause()
        }
    }

    /** seekTo: kept as the participant's pending seek, so a launch meanwhile restores it, and run as its seek task. */
    fun seek(command: AndroidSeekCommand) {
        val session = requireSession(command.sessionId)
        val sync = activeSlot ?: throw PlaybackFailure(ErrorCode.SESSION_STALE)
        // The seek's ticket is the ack counter's value when the command arrives. Unlike
        // launchInSession, the task is launched here without taking the mutex.
        val seek = PendingSeek(sync.ackCounter.value, command.positionMs)
        sync.pendingSeek = seek
        commandScope.launch { SessionJobTask(this@PlayerSession, sync, seek, seek.ticket, session, command).run() }
    }

    fun applyVideoConstraints(command: VideoConstraintsCommand) {
        // launchInSession validates first, so a stale id throws before the constraints are
        // recorded on the participant.
        launchInSession(command.sessionId) { engine -> engine.setVideoConstraints(command.constraints) }
        activeSlot?.videoConstraints = command.constraints
    }

    /**
     * A command that the session sync must see through a relaunch: [step] records it on the
     * session's participant, [body] runs it on the engine, and [onSuccess] marks it done once the
     * counter [counterOf] names has caught up.
     */
    suspend fun runSessionCommand(
        sessionId: String,
        counterOf: (SessionSync) -> Any?,
        body: suspend (ActiveSession) -> Unit,
        step: (SessionSync) -> Any?,
        onSuccess: (SessionSync) -> Any?,
    ) {
        val session = requireSession(sessionId)
        val sync = activeSlot ?: throw PlaybackFailure(ErrorCode.SESSION_STALE)
        // step runs before the mutex is taken. The target given to commitAction is one past the
        // counter's current value, e.g. 4 gives 5.
        step(sync)
        val counter = counterOf(sync) as Counter
        mutex.withLock {
            sync.commitAction(body, session, this, sessionId, sessionToken, counter, counter.value + 1) { onSuccess(it) }
        }
    }

    /** Called when the last activity stops, and on trim levels of 20 and above. */
    fun stopPlayback() {
        // A disposed player is ignored. Repeated calls change nothing until finishing is cleared.
        if (disposed || finishing) return
        // A player with no session has no playback to stop; held as finishing, its next load would be cancelled.
        val session = currentSession ?: return
        finishing = true
        generation += 1
        // Only a record for this same session counts: a true record for the current session gives
        // true, while a record for an earlier session, or none, gives false.
        val wasPlaying = settingsRecord?.takeIf { it.first == session.identity }?.second ?: false
        started = wasPlaying
        preparedSession = session
        pendingRequest = Pair(session.identity, wasPlaying)
        // The pause runs outside the mutex, and any failure from it is swallowed.
        commandScope.launch { runCatching { session.engine.pause() } }
    }

    fun stop() {
        val session = currentSession ?: return
        // Queued without the mutex; a failing stop is swallowed.
        commandScope.launch { runCatching { session.engine.stop() } }
    }

    /** The lease update a renewal starts with: the participant is this player's active one again. */
    fun dispatchLeaseUpdate(identity: SessionIdentity, participant: SessionSync) {
        // A renewal for a session that has since been replaced leaves activeSlot alone.
        if (currentSession?.identity == identity) activeSlot = participant
    }

    /** Resumes the track that was playing when the app went to the background. */
    suspend fun resumeAfterBackground(engine: PlaybackEngine) {
        // Cleared before resuming, so a resume that throws still leaves started false.
        started = false
        engine.resume()
    }

    fun refreshOutput() {
        val session = currentSession ?: return
        commandScope.launch { runCatching { session.engine.refreshOutput() } }
    }

    fun applyMemoryLevel(task: MemoryLevelSendTask) {
        val session = currentSession ?: return
        // The task goes to whichever engine is current at call time, without the mutex, and its
        // errors are dropped.
        commandScope.launch { runCatching { task.invoke(session.engine) } }
    }

    /** Releases the current session's engine and forgets it. */
    private suspend fun releaseSession() {
        // Without a session this returns at once, without waiting for any earlier release.
        if (currentSession == null) return
        activeSlot?.release()
        forgetSession()
        // Joining means load builds the next engine only after this engine's release has finished.
        engineRelease?.join()
    }

    /** Forgets the current session and releases its engine. */
    private fun forgetSession() {
        val session = currentSession ?: return
        // Compared by identity, so the pool's participant is cleared only when it is this player's
        // own slot.
        if (leases.currentParticipant === activeSlot) leases.currentParticipant = null
        currentSession = null
        activeSlot = null
        // The release runs on scope, which sessionJob does not cancel, so it completes even while
        // the player is torn down.
        engineRelease = launchRelease(this, session.engine)
    }

    fun finishRelease() {
        loading = false
        active = false
    }

    /** Ends the player: its current session is released and every scope cancelled. */
    fun sessionJob(): Deferred<Unit> {
        // Later calls return the first Deferred instead of tearing down again.
        sessionJob?.let { return it }
        // Set before the async body runs, so commands arriving meanwhile already fail checkOpen.
        disposed = true
        return scope.async {
            // A failing release is swallowed, so the broadcaster, output and scopes are still shut
            // down.
            runCatching { releaseSession() }
            stateBroadcaster.terminated = true
            output.release()
            // Cancelling commandScope also cancels commands still waiting for the mutex.
            commandScope.cancel()
            backgroundScope.cancel()
        }.also { sessionJob = it }
    }

    companion object {
        @JvmStatic
        fun launchRelease(session: PlayerSession, engine: PlaybackEngine): Job =
            session.scope.launch { engine.release().join() }
    }

    // Members the Java continuation frames use.

    /** Whether the device can meet the player's decoder policy: a required hardware decoder needs one here. */
    fun policySupported(): Boolean =
        options.decoderPolicy != DecoderPolicy.HARDWARE_REQUIRED || sessionConfig.decoderEvidence != DecoderEvidence.NONE

    // Members the lease and reconnect fragments use.
    /** Engines whose release is still running. */
    @JvmField val requests = LinkedHashSet<PlaybackEngine>()

    /** Sends Dart the player's state again. */
    fun refresh() = stateBroadcaster.commitState(stateBroadcaster.state)

    suspend fun loadWithoutReply(request: LoadRequestMessage) {
        // Same as load with the reply discarded; failures still propagate.
        load(request)
    }

    /** Stops [engine] on the command scope; the caller awaits it. */
    fun launchTask(engine: PlaybackEngine): Deferred<Unit> = commandScope.async { engine.stop() }
}
