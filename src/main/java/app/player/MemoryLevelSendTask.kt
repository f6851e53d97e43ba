package app.player

/**
 * Passes delayMs to the engine's selectTrack(Int) without changing it.
 */
class MemoryLevelSendTask(private val delayMs: Int) {
    suspend fun invoke(event: PlaybackEngine) {
        event.selectTrack(delayMs)
    }
}
