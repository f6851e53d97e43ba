/*
 * Runs queued suspend tasks one by one, each limited to 5000 ms, while the queue is open and its
 * generation still equals the one this pass was launched with.
 */
package app.player

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

internal suspend fun TaskQueue.drainQueue(generation: Long) {
    try {
        while (!closed && generation == this.generation && queue.isNotEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val task = queue.removeFirst() as suspend () -> Any?
            withTimeout(5000L) { task() }
            yield()
        }
    } catch (error: Throwable) {
        // Only a current, open pass clears the queue and reports the error; a stale pass ends
        // silently.
        if (!closed && generation == this.generation) {
            queue.clear()
            onClosed.invoke(error)
        }
    } finally {
        draining = false
    }
}

/** Starts one drain pass in the queue's scope. */
internal fun TaskQueue.launchDrain(generation: Long) {
    scope.launch { drainQueue(generation) }
}
