/*
 * Loads the player for a seek command while holding the host's mutex, and only while the holder is
 * still the host's active slot.
 */
package app.player

import app.bridge2.AndroidSeekCommand

internal class SessionJobTask(
    private val host: PlayerSession,
    private val holder: SessionSync,
    private val token: PendingSeek,
    private val sequence: Long,
    private val session: YlPreparedSession,
    private val command: AndroidSeekCommand,
) {
    public suspend fun run(): Unit {
        try {
            val mutex = host.mutex
            mutex.lock()
            try {
                if (host.activeSlot === holder) {
                    // Skip the load if an acknowledgement past this sequence has arrived, a commit
                    // is in progress, or another request is pending; e.g. sequence 4 with
                    // ackCounter 5 is stale.
                    if (!(holder.ackCounter.value > sequence || holder.committing || holder.pending != null)) {
                        val loader: suspend () -> Unit = { loadPlayer(host, session, command) }
                        holder.runTracked(loader)
                    }
                }
            } finally {
                mutex.unlock(null)
            }
        } finally {
            // Clear the pending seek only if it still belongs to this task.
            if (holder.pendingSeek === token) holder.pendingSeek = null
        }
    }
}
