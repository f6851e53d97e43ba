package app.player

internal class PlaybackStartCoroutine(
    private val session: PlayerSession,
    private val request: BackgroundRelease?,
    private val lease: YlPreparedSession?,
) {

    suspend fun invoke() {

        with(session.mutex) {
            // Held across the whole sequence so finishRelease runs only after the pending request
            // and the lease release have finished.
            lock()
            try {
                // Failures while waiting for the pending request are ignored.
                if (request != null) {
                    runCatching { request.completion.join() }
                }
                if (lease != null) {
                    val owner = lease.engine
                    // A failing stop is reported and the release still runs.
                    runCatching { owner.stop() }.exceptionOrNull()?.let { ErrorLogger().log(it) }
                    PlayerSession.launchRelease(session, owner).join()
                }
                session.finishRelease()
            } finally {
                unlock()
            }
        }
    }
}
