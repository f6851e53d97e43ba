/*
 * Configures a session's engine and brings its sync state up to date. runSession loads fresh
 * output, or restores merged settings and syncs when a configuration is pending. runSnapshot does
 * that for a given snapshot, then clears the pending state and posts any held event.
 */
package app.player

import java.util.concurrent.CancellationException

internal suspend fun PlayerSession.runSession(dependency: SessionSync) {
    dependency.checkNotClosed()
    val session = dependency.session
    val pendingConfig = dependency.pending
    // Counters are read before restore, so runSync works from the values as they stood before
    // this configuration.
    val request = SyncRequest(dependency.sentCounter.value, dependency.ackCounter.value)
    if (pendingConfig == null) {
        session.engine.load(output)
    } else {
        dependency.pendingFlush = true
        dependency.pendingEvent = null
        session.engine.restore(SessionSync.mergeSettings(dependency, pendingConfig.snapshot), output)
    }
    session.engine.setVolume(currentVolume())
    if (pendingConfig != null) {
        SessionSync.runSync(dependency, request)
    }
    // An error only counts when it was recorded for this same session identity.
    val sessionError = lastError?.takeIf { previousSession == session.identity }
    if (sessionError != null) {
        throw PlaybackFailure(sessionError)
    }
    // Disposal, finishing or a newer pending request ends this run as cancelled rather than
    // failed.
    if (disposed || finishing || hasPendingRequest) {
        throw CancellationException()
    }
}

internal suspend fun PlayerSession.runSnapshot(dependency: SessionSync, config: LeaseSnapshot) {
    dependency.pendingFlush = true
    dependency.pendingEvent = null
    val req = SyncRequest(dependency.sentCounter.value, dependency.ackCounter.value)
    dependency.session.engine.restore(SessionSync.mergeSettings(dependency, config.snapshot), output)
    dependency.session.engine.setVolume(currentVolume())
    SessionSync.runSync(dependency, req)
    // Pending state is cleared only while still active, and activity is checked again just before
    // the held event is posted.
    if (dependency.isActive()) {
        dependency.pending = null
        loading = false
        val pending = dependency.pendingEvent
        dependency.pendingFlush = false
        dependency.pendingEvent = null
        if (dependency.isActive() && pending != null) {
            dependency.host.stateBroadcaster.post(pending)
        }
    }
}
