/*
 * Launches a task on the session engine through the host of the given SessionSync and suspends
 * until that task finishes.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

class CancelCoroutine(
    private val job: SessionSync,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Failures of the task are ignored.
        runCatching {
            val task = job.host.launchTask(job.session.engine)
            task.await()
        }
    }
}
