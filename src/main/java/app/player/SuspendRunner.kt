package app.player

/**
 * Wraps a suspend block; run returns whatever the block returns.
 */
internal class SuspendRunner(
    private val block: suspend () -> Any?
) {
    suspend fun run(): Any? = block()
}
