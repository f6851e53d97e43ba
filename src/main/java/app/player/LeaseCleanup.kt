/*
 * Under the player's mutex, skips stale or finishing players, runs a LeaseRenewal for the prepared
 * session and active slot through withSession, then clears the pending request and current session
 * only if the renewal completed.
 */
package app.player

import kotlinx.coroutines.sync.withLock

internal class LeaseCleanup(
    private val player: PlayerSession,
    private val generation: Long
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        player.mutex.withLock {
            if ((player.finishing) || (generation != player.generation)) return@withLock
            val session = player.preparedSession ?: return@withLock
            val participant = player.activeSlot ?: return@withLock
            val renewal = LeaseRenewal(player, session, participant, generation)
            player.withSession(session.identity) { event -> renewal.invoke(event) }
            // Cleared only if no newer request replaced the one the renewal consumed.
            if (renewal.completed && player.pendingRequest == renewal.pendingRequest) {
                player.pendingRequest = null
            }
            if (renewal.completed && renewal.pendingRequest != null && player.currentSession == session.identity) {
                player.currentSession = null
            }
        }
    }
}
