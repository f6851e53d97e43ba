package app.player

import kotlinx.coroutines.CoroutineScope

class ClientCloseCoroutine(
    private val holder: K2.o_2<*>,
    private val owner: PlayerSession,
) : suspend (CoroutineScope) -> Result<Unit>? {

    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit>? {
        // A null holder.k gives null, which is distinct from success or failure, and no task is
        // launched.
        val record = holder.k as YlPreparedSession? ?: return null
        val client = record.engine
        return try {
            val task = owner.launchTask(client)
            task.await()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
