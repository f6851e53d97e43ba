/*
 * A suspending function object that ignores its scope argument and only awaits its participant's
 * release.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

/** Launched for each participant when the lease pool shuts down: releases its lease. */
class ReleaseParticipantJob(private val participant: SessionSync) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        participant.release()
    }
}
