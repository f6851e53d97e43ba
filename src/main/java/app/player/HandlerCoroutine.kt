package app.player

import app.bridge2.LoadRequestMessage

class HandlerCoroutine(
    private val owner: PlayerSession,
) : suspend (LoadRequestMessage) -> Unit {

    /**
     * The LoadRequestMessage named scope goes straight to owner.process.
     */
    override suspend fun invoke(scope: LoadRequestMessage) {
        owner.process(scope)
    }
}
