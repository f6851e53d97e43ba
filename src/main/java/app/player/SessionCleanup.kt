/*
 * Holds the owner's mutex while it sends the current volume through the active session lease, if
 * one exists.
 */
package app.player

import kotlinx.coroutines.sync.withLock

internal class SessionCleanup(private val owner: PlayerSession) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        owner.mutex.withLock {
            // With no current session, nothing is sent.
            owner.currentSession?.let { lease ->
                owner.runWithSession(lease.identity) { CurrentVolumeSendTask(owner)(it) }
            }
        }
    }
}
