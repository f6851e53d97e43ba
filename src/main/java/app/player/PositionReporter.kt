package app.player

/**
 * Pushes the owner's current playback rate into the given engine.
 */
internal class PositionReporter(private val owner: SessionManager) {
    suspend operator fun invoke(engine: PlaybackEngine) {
        engine.setSpeed(owner.currentRate())
    }
}
