/*
 * Runs an action on the engine unless a launch is committing or pending, then rejects stale
 * sessions before advancing the acknowledgement counter.
 */
package app.player

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

suspend fun SessionSync.commitAction(
    body: suspend (ActiveSession) -> Unit,
    session: YlPreparedSession,
    host: PlayerSession,
    key: String,
    generation: Long,
    ackCounter: Counter,
    target: Long,
    onSuccess: (SessionSync) -> Unit,
) {
    if (!committing && pending == null) {
        body(session.engine)
    }
    coroutineContext.ensureActive()
    host.requireSession(key)
    // Another active slot or a different token means this session was replaced.
    if (host.activeSlot !== this || host.sessionToken != generation) {
        throw PlaybackFailure(ErrorCode.SESSION_STALE)
    }
    // The counter is never lowered, and an equal target still succeeds.
    if (ackCounter.value <= target) {
        onSuccess(this)
        ackCounter.value = target
    }
}
