/*
 * The volume is read when the task runs, not when it is built.
 */
package app.player

/**
 * Pushes the owner's current volume into the given engine.
 */
internal class CurrentVolumeSendTask(private val owner: PlayerSession) {
    suspend operator fun invoke(engine: PlaybackEngine) {
        engine.setVolume(owner.currentVolume())
    }
}
