/*
 * Waits for a given Job to complete and turns the wait into a Result, mapping anything thrown to
 * failure.
 */
package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class BlockRunCoroutine(
    private val block: Job,
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            block.join()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
