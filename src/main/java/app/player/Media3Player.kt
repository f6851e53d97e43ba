/*
 * Drives one Media3 playback session from coroutine calls. Every call awaits the worker built by
 * CreateWorkerJob and then runs its task on the worker's dispatcher, so session work happens on
 * that thread. The PlaybackSession is built lazily by refresh on the first load or restore. Events
 * come back through receive, which ends the waits of load and restore by completing frameSource
 * and reloadState.
 */
package app.player

import android.content.Context
import android.view.Surface
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.LoadInfo
import app.bridge2.TrackMessage
import app.bridge2.VideoConstraintsMessage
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
import relay.PendingSlot

/**
 * All session calls go through one worker; getEventFlow shuts the player down and runs only once.
 */
class Media3Player(
    @JvmField val context: Context,
    @JvmField val identity: SessionIdentity,
    @JvmField val source: AndroidSourceMessage,
    @JvmField val loadInfo: LoadInfo,
    @JvmField val options: AndroidPlayerOptionsMessage,
    dispatcher: CoroutineDispatcher,
) :
    PlaybackEngine {
    /**
     * Set by setCallback and cleared by release before shutdown starts.
     */
    @JvmField var listener: Listener? = null
    /**
     * ioScope runs per-event work and is cancelled on release, while mainScope is left running so
     * stopHandler can still run. SupervisorJob keeps one failed child from cancelling the others.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + dispatcher)
    private val mainScope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Created once on Dispatchers.Default; every session call awaits it, so calls made before the
     * worker exists suspend instead of failing.
     */
    @JvmField val updateFlow: Deferred<Worker> = mainScope.async(Dispatchers.Default) { CreateWorkerJob(this@Media3Player, null).invokeSuspend(Unit) as Worker }

    /**
     * Holds the stop job once release has run; while it is set, later release calls return early.
     */
    private var frameFlow: CompletableDeferred<Unit>? = null
    /**
     * Null until refresh has run; load and restore call refresh while it is null, and
     * requirePlayback throws while it is null.
     */
    @JvmField var session: PlaybackSession? = null
    /**
     * The last output bindOutput stored; refreshOutput and selectOutput do nothing while it is
     * null.
     */
    @JvmField var output: SurfaceProvider? = null
    @JvmField var placeholderOutput: PlaceholderOutput? = null
    /** What a restore and a reload wait on: done once the player is ready or has failed. */
    @JvmField val frameSource = PendingSlot(null)
    /**
     * Unlike frameSource, this slot fails with a PlaybackFailure when a Failed event arrives.
     */
    @JvmField val reloadState = PendingSlot(null)

    private var videoPresent: Boolean = true
    @JvmField var closing: Boolean = false

    override fun hasVideo(): Boolean {
        return videoPresent
    }

    override fun setCallback(listener: Listener) {
        this.listener = listener
    }

    /**
     * Repeat calls return the first stop job, so shutdown happens once. The listener is cleared
     * and ioScope cancelled before stopHandler is launched, so later events no longer reach the
     * old listener.
     */
    override fun release(): Job {
        frameFlow?.let { return it }
        closing = true
        listener = null
        ioScope.cancel()
        val stopResult = CompletableDeferred<Unit>()
        frameFlow = stopResult
        // mainScope is not cancelled by release, so stopHandler still runs; it receives
        // stopResult, the same job every caller gets back.
        mainScope.launch { stopHandler(this@Media3Player, stopResult) }
        return stopResult
    }

    override suspend fun setSpeed(speed: Double) {
        // Speed and volume share VolumeUpdateTask and are told apart by its last argument, 1 here
        // and 0 in setVolume.
        runWithSession(VolumeUpdateTask(this, speed, 1))
    }

    override suspend fun setVolume(volume: Double) {
        runWithSession(VolumeUpdateTask(this, volume, 0))
    }

    override suspend fun load(output: SurfaceProvider) {
        // The session is built on first use. The load result is awaited, so the surface is bound
        // only after loading completes, and a failed load throws from the bind.
        if (session == null) refresh()
        (runWithSession(PlayerActionTask(8, this)) as Deferred<*>).await()
        bindOutput(output)
    }

    override suspend fun restore(point: RestorePoint, output: SurfaceProvider) {
        if (session == null) refresh()
        // Unlike load, the output is bound before the restore is awaited, so the surface is
        // attached while restoring; a failed restore still throws from await.
        val restored = runWithSession(PlayerAction(this, 2, point)) as Deferred<*>
        bindOutput(output)
        restored.await()
    }

    override suspend fun pauseForFocusLoss() {
        runWithSession(PlayerActionTask(6, this))
    }

    override suspend fun initialize() {
        runWithSession(PlayerActionTask(7, this))
    }

    override suspend fun seekToLiveEdge() {
        runWithSession(PlayerActionTask(3, this))
    }

    override suspend fun suspendWhileHidden() {
        runWithSession(PlayerActionTask(5, this))
    }

    override suspend fun setLoop() {
    }

    override suspend fun refreshOutput() {
        // Does nothing until bindOutput has stored an output; otherwise binds it afresh.
        val output = output ?: return
        bindOutput(output)
    }

    override suspend fun setPosition(positionMs: Long) {
        runWithSession(DeferredAction(this, positionMs))
    }

    suspend fun refresh() {
        // Both awaits return the same worker; the await inside runWithSession completes at once
        // because updateFlow already holds it.
        val handle = updateFlow.await()
        runWithSession(PlayerAction(this, 3, handle))
    }

    override suspend fun applyTrackConstraints() {
        runWithSession { requirePlayback().applyTrackConstraints() }
    }

    override suspend fun setVideoConstraints(constraints: VideoConstraintsMessage) {
        runWithSession(PlayerAction(this, 4, constraints))
    }

    override suspend fun selectAudioTrack(trackId: String) {
        runWithSession(SelectAudioTrackTask(this, trackId, 1))
    }

    override suspend fun selectOutput() {
        // Without an output, nothing is checked or bound.
        val output = output ?: return
        // The session is fetched on the worker, but its track lists are read here, on the caller's
        // dispatcher.
        val snapshot = runWithSession { requirePlayback() } as PlaybackSession
        val videoTracks = snapshot.videoTracks as List<TrackMessage>
        val audioTracks = snapshot.audioTracks as List<TrackMessage>
        // An empty track list never counts as unselected; only a non-empty list with no selected
        // track fails.
        val noVideoSelected = videoTracks.isNotEmpty() && videoTracks.none { it.isSelected }
        val noAudioSelected = audioTracks.isNotEmpty() && audioTracks.none { it.isSelected }
        // Example: no video tracks and one selected audio track pass the check and make
        // videoPresent false, while two empty lists leave it true.
        if (noVideoSelected || noAudioSelected) {
            throw PlaybackFailure(ErrorCode.NO_SELECTED_TRACK)
        }
        // false only for audio-only sources
        videoPresent = !(videoTracks.isEmpty() && audioTracks.isNotEmpty())
        bindOutput(output)
    }

    override suspend fun stop() {
        runWithSession(PlayerActionTask(1, this))
    }

    override suspend fun resume() {
        runWithSession(PlayerActionTask(0, this))
    }

    override suspend fun releaseForRestore(): RestorePoint =
        runWithSession(PlayerActionTask(4, this)) as RestorePoint

    override suspend fun pause() {
        runWithSession(PlayerActionTask(2, this))
    }

    /**
     * The position is read on the worker, like every other player access.
     */
    suspend fun currentPosition(): Long =
        runWithSession { requirePlayback().exoPlayer.getCurrentPosition() } as Long

    override suspend fun trimMemory(level: Int) {
        runWithSession(PowerLevelTask(level, this))
    }

    private suspend fun bindOutput(output: SurfaceProvider) {
        // Reuses the Surface cached on the output; otherwise wraps the texture entry's
        // SurfaceTexture once and caches it for later binds. Either cast throws if the stored type
        // differs.
        val surface = output.current as Surface? ?: Surface((output.owner as SurfaceTextureEntry).surfaceTexture()).also {
            output.current = it
        }
        val outputIdentity = output.identity()
        // Stored before setSurface runs, so refreshOutput can find this output.
        this.output = output
        // The attach itself runs on the worker, while the Surface and the output identity are
        // prepared on the caller's dispatcher.
        runWithSession(SurfaceAttachTask(this, surface, outputIdentity, 0))
    }

    suspend fun runWithSession(block: () -> Any?): Any? {
        // If creating the worker failed, this await rethrows that failure on every call; an
        // exception from block propagates out of withContext to the caller.
        val handle = updateFlow.await()
        // Session work always runs on the worker's dispatcher, not on the caller's.
        return withContext(handle.dispatcher) { LooperCheckedTask(handle, block, null).invokeSuspend(Unit) }
    }

    /**
     * The session's events arrive here on the worker. A load or restore waiting on the session
     * ends once the player is ready or the session has failed.
     */
    fun receive(event: PlayerEvent) {
        // Media3 states are 1 idle, 2 buffering, 3 ready and 4 ended, so ready or ended ends the
        // waits and buffering does not; with no session the state counts as 1. complete has no
        // effect on a deferred that is already finished, so the first outcome wins: repeated ready
        // events change nothing, and a Failed event after a normal completion does not fail the
        // load.
        if (event is Failed || (session?.exoPlayer?.getPlaybackState() ?: 1) >= 3) {
            (frameSource.pending as CompletableDeferred<Unit>?)?.complete(Unit)
            // A failed load throws the failure, so the engine above can fail over.
            val load = reloadState.pending as CompletableDeferred<Unit>?
            if (event is Failed) load?.completeExceptionally(PlaybackFailure(event.kind)) else load?.complete(Unit)
        }
        // Every event, not only those that end a wait, goes to SurfaceSizeUpdater; after release
        // ioScope is cancelled, so these launches never run.
        ioScope.launch { SurfaceSizeUpdater(this@Media3Player, event, null).invokeSuspend(Unit) }
    }

    /** A stopped or disposed session releases whoever waits on it. */
    fun onStop() {
        (frameSource.pending as CompletableDeferred<Unit>?)?.complete(Unit)
        (reloadState.pending as CompletableDeferred<Unit>?)?.complete(Unit)
    }

    fun onDispose() {
        // Dispose releases waiters exactly as a stop does.
        onStop()
    }

    /**
     * Throws IllegalStateException while no session is attached.
     */
    fun requirePlayback(): PlaybackSession =
        checkNotNull(session)
}
