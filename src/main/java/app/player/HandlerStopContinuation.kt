/*
 * Runs a stop task on the player's session; only when it returns true does this await the worker,
 * quit its thread, clear the session and complete done, otherwise done stays incomplete.
 */
package app.player

import kotlinx.coroutines.CompletableDeferred

internal suspend fun stopHandler(
    owner: Media3Player,
    done: CompletableDeferred<Unit>,
) {
    // Stopping is best effort: any failure ends the attempt silently.
    try {
        val stopped = owner.runWithSession(PlayerActionTask(9, owner)) as Boolean
        if (!stopped) {
            return
        }
        val handle: Worker = owner.updateFlow.await()
        handle.thread.quitSafely()
        owner.session = null
        done.complete(Unit)
    } catch (ignored: Throwable) {
    }
}
