package app.player

import app.bridge2.VideoConstraintsMessage
import kotlinx.coroutines.Job

/** Receives a backend's events, with the identity of the session they belong to. */
typealias Listener = (SessionIdentity, PlayerEvent) -> Unit

/**
 * Contract for a playback backend. The suspending calls are the interface's continuation-taking
 * calls in their Kotlin form.
 */
interface PlaybackEngine {
    suspend fun applyConfig()

    suspend fun applyConstraint()

    fun getEventFlow(): Job

    suspend fun handleCommand(level: Int)

    fun isPlaying(): Boolean

    suspend fun load(output: SurfaceProvider)

    suspend fun prepare()

    suspend fun refresh()

    suspend fun release()

    suspend fun restore(point: RestorePoint, output: SurfaceProvider)

    suspend fun seekTo(positionMs: Long)

    suspend fun selectTrack(constraints: VideoConstraintsMessage)

    suspend fun sendRequest()

    suspend fun setAudioLanguage(language: String)

    fun setListener(listener: Listener)

    suspend fun setSpeed(speed: Double)

    suspend fun setVolume(volume: Double)

    suspend fun startPlayback()

    suspend fun stop()

    suspend fun pause()

    /**
     * Runs initialize and drops its result.
     */
    suspend fun runUnit(): Any? {
        initialize()
        return Unit
    }

    suspend fun initialize()
}
