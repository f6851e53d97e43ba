/*
 * Wraps a suspend block so it can be invoked with a scope, which it ignores.
 */
package app.player

internal class SuspendRunner(
    private val block: suspend () -> Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    suspend fun run(): Any? = block()

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()
}
