package app.player

import kotlinx.coroutines.CoroutineScope

class BlockRunCoroutine(
    private val block: T2.B_2,
) : suspend (CoroutineScope) -> Result<Unit> {

    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        // Every throwable, cancellation included, becomes a failed Result instead of propagating.
        return try {
            block.f()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
