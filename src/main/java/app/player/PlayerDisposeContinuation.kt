/*
 * Tears down a player's session: it marks the core closed and bumps its counters, detaches the
 * session, lease and pending work, broadcasts a terminal state, then runs the release
 * asynchronously and awaits it.
 */
package app.player

import kotlinx.coroutines.async

internal suspend fun disposePlayer(
    player: VideoPlayer,
) {
    val core = player.core
    core.checkOpen()
    core.active = false
    core.generation += 1L
    core.released = true
    core.revision += 1L
    core.pendingJob?.cancel(null)
    core.leases.settle(core.id.toString())
    val source = core.currentSession
    val lease = core.activeSlot
    val pending = core.pendingOpen
    // Only a pending open that belongs to the current lease is handed to the release task.
    val pendingForLease = if (pending == null || pending.lease !== lease) null else pending
    // The old session and lease were read into locals before these fields are cleared, so the
    // release task still receives them.
    core.currentSession = null
    core.activeSlot = null
    core.pendingRequest = null
    core.pendingOpen = null
    val status = core.stateBroadcaster
    status.lastOutput = null
    status.terminated = true
    status.commitState(status.state)
    // Release is started in the core's scope first so the lease can register it before this call
    // suspends on await.
    val release = core.scope.async { PlaybackStartCoroutine(core, pendingForLease, source).invoke() }
    if (lease != null) {
        core.leases.onCompletion(lease, release)
    }
    release.await()
}
