package app.player

import kotlinx.coroutines.Job

/**
 * The value from worker.join() is returned as is, with no wrapping.
 */
internal suspend fun awaitWorker(
    worker: Job,
): Any? = worker.join()
