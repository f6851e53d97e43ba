/*
 * Holds a trim level so it can be applied later to whichever engine is current.
 */
package app.player

/**
 * Passes level to the engine's trimMemory(Int) without changing it.
 */
class MemoryLevelSendTask(private val level: Int) {
    suspend fun invoke(engine: PlaybackEngine) {
        engine.trimMemory(level)
    }
}
