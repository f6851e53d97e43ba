/*
 * A no-argument function whose behaviour is fixed by kind at construction; target is read only for
 * kind 3.
 */
package app.player

/**
 * Merged Function0 lambdas; kind 3 is a suspending session's player-thread step (it gives up the
 * hardware placeholder so a rebuild may request a new one), kind 4 is the player core's wall clock.
 */
class PlayerFunction(private val kind: Int, private val target: Any) : () -> Any {
    override fun invoke(): Any = when (kind) {
        3 -> (target as PlaybackSession).releaseHardwareSurface()
        4 -> System.currentTimeMillis()
        else -> throw IllegalArgumentException("lambda kind $kind")
    }
}
