/*
 * Awaits the host session's job if there is one, then releases the texture entry, collecting each
 * failure after the passed-in errors; these go to the reporter and the first is returned.
 */
package app.player

import kotlinx.coroutines.CoroutineScope
import io.flutter.view.TextureRegistry.SurfaceTextureEntry

internal class RendererDisposeTask(
    private val items: List<Throwable>,
    private val host: PlayerSession?,
    private val textureEntry: SurfaceTextureEntry,
    private val strict: Boolean,
    private val reporter: PlayerManager,
) : suspend (CoroutineScope) -> Throwable? {
    override suspend fun invoke(scope: CoroutineScope) = run()

    public suspend fun run(): Throwable? {
        val errors = items.toMutableList()
        try {
            val session = host
            if (session != null) {
                val job = session.sessionJob()
                job.await()
            }
        } catch (throwable: Throwable) {
            errors.add(throwable)
        }
        try {
            textureEntry.release()
        } catch (throwable: Throwable) {
            errors.add(throwable)
        }
        // Non-strict mode leaves the first error unreported though it is still returned; with no
        // items and a failing release, errors is [e], reported only when strict.
        for (throwable in errors.drop(if (!strict) 1 else 0)) {
            reporter.failures.onError(throwable)
        }
        return errors.firstOrNull()
    }
}
