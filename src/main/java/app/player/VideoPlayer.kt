/*
 * Implements the host player API for one channel suffix. Each command first passes checkState on
 * the main thread and then runs in a supervisor scope, and any failure is rethrown as an error
 * result through Failures. initialize must succeed before execute, setVolume or the override
 * commands are accepted, because it wires the event queue into the session. dispose is one-way: it
 * closes the queue, cancels the scope and unregisters the channel, collecting failures instead of
 * throwing.
 */
package app.player

import app.bridge.PluginBridge as Failures
import app.bridge2.AndroidPlayerHostApi as Player
import app.bridge2.AndroidSessionCommand
import app.bridge2.LoadRequestMessage
import app.bridge2.TrackCommand
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.view.TextureRegistry.SurfaceTextureEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import messages.PlayerEventApi

/**
 * Binds the player API for one channel suffix to a main-thread [SessionManager].
 */
internal class VideoPlayer(
    private val suffix: String,
    private val textureEntry: SurfaceTextureEntry,
    private val messenger: BinaryMessenger,
    val core: PlayerSession,
    private val failures: Failures,
    dispatcher: CoroutineDispatcher,
    private val checkMainThread: () -> Unit,
    private val preparer: PlayerEventSender,
    private val releaser: PlayerAction,
    eventConfig: SessionCleanupAction,
) : Player {
    /**
     * SupervisorJob keeps one failed command from cancelling its siblings; dispose cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val eventChannel = TaskQueue(
        Failures(PlayerEventApi(messenger, suffix)),
        dispatcher,
        eventConfig,
    )

    private var initialized = false
    /**
     * Set by dispose and never cleared; afterwards every checkState throws PLAYER_DISPOSED.
     */
    private var disposed = false

    // The names PlayerManager and the host API dispatcher use for this player's parts.
    @JvmField val id = suffix
    @JvmField val texture = textureEntry
    @JvmField val session = core
    val engine get() = core
    val errorMapper get() = this
    /**
     * Returns the failures collected by dispose; a second call returns an empty list.
     */
    fun collectErrors() = dispose()
    fun ensureActive(requireInitialized: Boolean) = checkState(requireInitialized)
    fun toFailure(throwable: Throwable) = Failures.toErrorResult(failures, throwable)

    fun initialize() {
        val reporter = failures
        val events = eventChannel
        try {
            checkState(requireInitialized = false)
            if (!initialized) {
                try {
                    core.events = events
                    core.stateBroadcaster.sink = events
                    // Dart learns the player's state as soon as it listens.
                    core.stateBroadcaster.commitState(core.stateBroadcaster.state)
                    initialized = true
                    // The queue is marked ready and drained at most once, and never after it has
                    // been closed.
                    if (!events.closed && !events.ready) {
                        events.ready = true
                        events.scheduleDrain()
                    }
                } catch (throwable: Throwable) {
                    // releaser runs when wiring fails; its own failure is reported separately so
                    // the original error is the one rethrown.
                    try {
                        releaser()
                    } catch (cleanupFailure: Throwable) {
                        reporter.onError(cleanupFailure)
                    }
                    throw throwable
                }
            }
        } catch (throwable: Throwable) {
            // Every failure, including a PlaybackFailure from checkState, leaves through
            // Failures.wrap.
            throw Failures.toErrorResult(reporter, throwable)
        }
    }

    internal fun checkState(requireInitialized: Boolean) {
        checkMainThread()
        if (disposed) {
            throw PlaybackFailure(ErrorCode.PLAYER_DISPOSED)
        }
        // Disposal is checked first, so a disposed player reports PLAYER_DISPOSED even if it was
        // never initialized.
        if (requireInitialized && !initialized) {
            throw PlaybackFailure(ErrorCode.PROTOCOL_MISMATCH)
        }
    }

    suspend fun execute(block: suspend () -> Any?): Any? {
        try {
            checkState(requireInitialized = true)
            // The block runs as a child of the scope, so dispose cancels commands still in flight;
            // await rethrows the block's failure for wrapping.
            return scope.async(block = SuspendRunner(block)).await()
        } catch (throwable: Throwable) {
            throw Failures.toErrorResult(failures, throwable)
        }
    }

    suspend fun prepare() {
        try {
            checkMainThread()
            preparer()
        } catch (throwable: Throwable) {
            throw Failures.toErrorResult(failures, throwable)
        }
    }

    internal fun dispose(): List<Throwable> {
        // The flag is set before any cleanup, so repeated calls never run the steps twice.
        if (disposed) return emptyList()
        disposed = true
        val eventSink = eventChannel
        val session = scope
        val cleanupFailures = mutableListOf<Throwable>()
        // Each step has its own try, so a failure does not skip later steps; failures come back in
        // step order.
        try {
            eventSink.close()
        } catch (throwable: Throwable) {
            cleanupFailures.add(throwable)
        }
        try {
            session.cancel()
        } catch (throwable: Throwable) {
            cleanupFailures.add(throwable)
        }
        try {
            Player.setUp(messenger, null, suffix)
        } catch (throwable: Throwable) {
            cleanupFailures.add(throwable)
        }
        return cleanupFailures
    }

    /**
     * Validates the finite normalized volume range before delegating to the core session.
     */
    internal fun setVolume(volume: Double) {
        val wrapError = failures
        try {
            checkState(requireInitialized = true)
            val boundSession = core
            boundSession.checkOpen()
            // NaN and infinities fail isFinite; 1.5 or -0.1 throws INVALID_ARGUMENT, while 0.0 and
            // 1.0 pass.
            if (!volume.isFinite() || volume < 0.0 || volume > 1.0) {
                throw PlaybackFailure(ErrorCode.INVALID_ARGUMENT)
            }
            boundSession.volume = volume
            // The volume is stored before the launch, and SessionCleanup runs later in the command
            // scope, so this call returns before it finishes.
            boundSession.commandScope.launch(block = SessionCleanup(boundSession))
        } catch (throwable: Throwable) {
            throw Failures.toErrorResult(wrapError, throwable)
        }
    }

    override suspend fun play(command: AndroidSessionCommand) {
        // Inside the lambda, this is the VideoPlayer, which is handed to the shared session
        // helper.
        execute { playSession(this, command) }
    }

    override suspend fun seekToLiveEdge(command: AndroidSessionCommand) {
        execute { seekSessionToLiveEdge(this, command) }
    }

    override suspend fun load(request: LoadRequestMessage) {
        execute { PlayerEventSender(this, request, null, 6)() }
    }

    override suspend fun selectAudioTrack(command: TrackCommand) {
        execute { PlayerEventSender(this, command, null, 7)() }
    }
}
