package app.player

internal suspend fun disposePlayer(
    player: VideoPlayer,
) {
    val core = player.core
    // The check runs before any field changes, so a failing check leaves the core untouched.
    core.checkOpen()
    core.active = false
    core.generation += 1L
    core.released = true
    core.revision += 1L
    core.pendingJob?.c(null)
    core.leases.release(core.id.toString())
    // Source, lease and pending open are captured before being cleared below, and the release task
    // receives these captured values.
    val source = core.source
    val lease = core.lease
    val pending = core.pendingOpen
    // Only a pending open that belongs to the current lease is handed to the release task.
    val pendingForLease = if (pending == null || pending.lease !== lease) null else pending
    core.source = null
    core.lease = null
    core.pendingResult = null
    core.pendingTarget = null
    val status = core.status
    status.pending = null
    status.active = false
    status.publish(status.current())
    val release = T2.y_2.b(core.scope, null, ReleaseTask(core, pendingForLease, source, null), 3)
    if (lease != null) {
        core.leases.track(lease, release)
    }
    // This runs whether or not a lease was tracked.
    release.m()
}
