/*
 * Waits for the session to be ready, then either raises the manager's error or retries through
 * SessionManager.retry with delay.
 */
package app.player

class DelayedRetryCoroutine(
    private val client: ActiveSession,
    private val owner: SessionManager,
    private val delay: Long,
) : suspend () -> Unit {

    override suspend fun invoke() {
        client.awaitReady()
        owner.error?.let { throw MediaException(it) }
        SessionManager.retry(owner, delay)
    }
}
