package app.player

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ClientCloseCoroutine(
    private val holder: Ref.ObjectRef<*>,
    private val owner: PlayerSession,
) : suspend (CoroutineScope) -> Result<Unit>? {

    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit>? {
        // A null holder.element gives null, which is distinct from success or failure, and no task is
        // launched.
        val record = holder.element as YlPreparedSession? ?: return null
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
