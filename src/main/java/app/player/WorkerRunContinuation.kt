package app.player

/**
 * The value from worker.f() is returned as is, with no wrapping.
 */
internal suspend fun awaitWorker(
    worker: T2.B_2,
): Any? = worker.f()
