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
                    val owner = lease.owner
                    // A failing close is reported and the release still runs.
                    runCatching { owner.close() }.exceptionOrNull()?.let { ErrorLogger().report(it) }
                    PlayerSession.launchRelease(session, owner).join()
                }
                session.finishRelease()
            } finally {
                unlock()
            }
        }
    }
}
