package app.player

class HandlerCoroutine(
    private val owner: PlayerSession,
) : suspend (LoadRequest) -> Unit {

    /**
     * The LoadRequest named scope goes straight to owner.process.
     */
    override suspend fun invoke(scope: LoadRequest) {
        owner.process(scope)
    }
}
