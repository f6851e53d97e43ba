package app.player

import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

internal suspend fun TaskQueue.drainQueue(generation: Long) {
    try {
        // Stops once closed or superseded by a newer generation.
        while (!closed && generation == this.generation && queue.isNotEmpty()) {
            val task = queue.removeFirst()
            withTimeout(5000L) { task() }
            yield()
        }
    } catch (error: Throwable) {
        if (!closed && generation == this.generation) {
            clear()
            listener(error)
        }
    } finally {
        // Always reset so a later schedule can start a drain.
        scheduled = false
    }
}
