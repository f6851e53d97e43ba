/*
 * Wraps a PlayerSession as a suspending LoadRequestMessage handler, the form ReconnectCoroutine
 * passes to SessionManager.runRequest.
 */
package app.player

import app.bridge2.LoadRequestMessage

class HandlerCoroutine(
    private val owner: PlayerSession,
) : suspend (LoadRequestMessage) -> Unit {

    /**
     * The LoadRequestMessage goes straight to owner.loadWithoutReply.
     */
    override suspend fun invoke(request: LoadRequestMessage) {
        owner.loadWithoutReply(request)
    }
}
