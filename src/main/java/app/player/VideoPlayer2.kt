package app.player

import android.content.Context
import android.view.Surface
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.LoadInfo
import app.bridge2.VideoConstraintsMessage
import app.surface.observeOutput
import io.flutter.view.TextureRegistry.SurfaceTextureEntry
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All session calls go through one worker; getEventFlow shuts the player down and runs only once.
 */
class VideoPlayer2(
    private val context: Context,
    private val identity: MediaRequest,
    private val source: AndroidSourceMessage,
    private val loadInfo: LoadInfo,
    private val options: AndroidPlayerOptionsMessage,
    dispatcher: CoroutineDispatcher,
) :
    PlaybackEngine {
    private var listener: Listener? = null
    private val ioScope = CoroutineScope(SupervisorJob() + dispatcher)
    private val mainScope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Created once on Dispatchers.Default; every session call awaits it, so calls made before the
     * worker exists suspend instead of failing.
     */
    private val updateFlow: Deferred<Worker> = mainScope.async(Dispatchers.Default) { threadCreator(this@VideoPlayer2) }

    private var frameFlow: CompletableDeferred<Unit>? = null
    private var playback: PlaybackSession? = null
    private var mediaItem: MediaItem? = null
    private var output: YlVideoOutput? = null
    /**
     * A decoder mode in the load info wins; the options' decoder policy applies only when that
     * mode is null.
     */
    private val bandwidthMeter = BandwidthMeter(
        requested = loadInfo.decoderMode ?: options.decoderPolicy
    )

    private var ready: Boolean = true
    private var closing: Boolean = false

    override fun isPlaying(): Boolean {
        return ready
    }

    override fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Repeat calls return the first stop job, so shutdown happens once. The listener is cleared
     * and ioScope cancelled before stopHandler is launched, so later events no longer reach the
     * old listener.
     */
    override fun getEventFlow(): Job {
        frameFlow?.let { return it }
        closing = true
        listener = null
        ioScope.cancel()
        val stopResult = CompletableDeferred<Unit>()
        frameFlow = stopResult
        mainScope.launch { stopHandler(stopResult) }
        return stopResult
    }

    override suspend fun setSpeed(speed: Double) {
        runWithSession { requirePlayback().setSpeed(speed) }
    }

    override suspend fun setVolume(volume: Double) {
        runWithSession { requirePlayback().setVolume(volume) }
    }

    override suspend fun load(request: LoadRequest, connection: YlVideoOutput) {
        // The load result is awaited, so the surface is bound only after loading completes, and
        // the language is chosen after binding.
        runWithSession { requirePlayback().load(request) }.await()
        bindOutput(connection)
        val language = request.language
        if (language != null) {
            runWithSession { requirePlayback().selectLanguage(language) }
        }
    }

    override suspend fun initialize() {
        runWithSession { requirePlayback().initialize() }
    }

    override suspend fun release() {
        runWithSession { requirePlayback().release() }
    }

    override suspend fun sendRequest() {
        // Does nothing until bindOutput has stored an output.
        val connection = output ?: return
        observeOutput(
            connection,
            { runWithSession { requirePlayback().onSurfaceAvailable() } },
            { runWithSession { requirePlayback().onSurfaceDestroyed() } },
            { runWithSession { requirePlayback().onSurfaceChanged() } },
        )
    }

    override suspend fun seekTo(timestamp: Long) {
        runWithSession { requirePlayback().seekTo(timestamp) }
    }

    override suspend fun refresh() {
        val handle = updateFlow.await()
        runWithSession { requirePlayback().refresh(handle) }
    }

    override suspend fun applyConfig() {
        runWithSession { requirePlayback().applyConfig() }
    }

    override suspend fun applyConstraint(constraintsBytes: VideoConstraintsMessage) {
        runWithSession { requirePlayback().applyConstraints(constraintsBytes) }
    }

    override suspend fun setAudioLanguage(language: String) {
        runWithSession { requirePlayback().setAudioLanguage(language) }
    }

    override suspend fun selectTrack(output: YlVideoOutput) {
        val snapshot = runWithSession { requirePlayback().snapshot() }.await()
        val videoTracks = snapshot.videoTracks
        val audioTracks = snapshot.audioTracks
        // An empty track list never counts as unselected; only a non-empty list with no selected
        // track fails.
        val noVideoSelected = videoTracks.isNotEmpty() && videoTracks.none { it.isSelected }
        val noAudioSelected = audioTracks.isNotEmpty() && audioTracks.none { it.isSelected }
        if (noVideoSelected || noAudioSelected) {
            throw PlayerException(PlayerError.NO_SELECTED_TRACK)
        }
        // false only for audio-only sources
        ready = !(videoTracks.isEmpty() && audioTracks.isNotEmpty())
        bindOutput(output)
    }

    override suspend fun stop() {
        runWithSession { requirePlayback().stop() }
    }

    override suspend fun startPlayback() {
        runWithSession { requirePlayback().start() }
    }

    override suspend fun runUnit() {
        runWithSession { requirePlayback().runUnit() }
    }

    override suspend fun pause() {
        runWithSession { requirePlayback().pause() }
    }

    override suspend fun currentPosition(): Long =
        runWithSession { requirePlayback().currentPosition() }

    override suspend fun handleCommand(command: Int) {
        runWithSession { requirePlayback().handleCommand(command) }
    }

    private suspend fun bindOutput(connection: YlVideoOutput) {
        // Reuses the Surface cached on the connection; otherwise wraps the texture entry's
        // SurfaceTexture once and caches it for later binds. Either cast throws if the stored type
        // differs.
        val surface = connection.connection as Surface? ?: Surface((connection.texture as SurfaceTextureEntry).surfaceTexture()).also {
            connection.connection = it
        }
        val request = connection.createRequest()
        // Stored before setSurface runs, so sendRequest can find this output.
        this.output = connection
        runWithSession { requirePlayback().setSurface(surface, request) }
    }

    private suspend fun <T> runWithSession(block: () -> T): T {
        val handle = updateFlow.await()
        // Session work always runs on the worker's dispatcher, not on the caller's.
        return withContext(handle.dispatcher) { LooperCheckedTask(handle, block).run() }
    }

    /**
     * Throws IllegalStateException while no session is attached.
     */
    fun requirePlayback(): PlaybackSession =
        checkNotNull(playback)
}
