package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A counter the session sync and the lease pool compare against; bumped by each change it counts. */
class Counter {
    var value = 0L
}

/** The settings a session was left with, to configure its engine from when it is launched again. */
class CacheKey(val snapshot: RestorePoint)

/** The sync counters seen before a launch, so the changes made while it ran are replayed. */
class SyncRequest(val track: Long, val timeline: Long)

class FlushHandle(val exclusive: Boolean, val job: Job)

/**
 * A session launch: waits for the tracked work in flight, then loads or configures the session's
 * engine, and gives back the settings it was launched with.
 */
class SessionLaunchBlock(
    private val sync: SessionSync,
    private val inFlight: List<Job>,
    private val host: PlayerSession,
) : suspend (CoroutineScope) -> CacheKey {
    override suspend fun invoke(scope: CoroutineScope): CacheKey {
        inFlight.forEach { it.join() }
        val launchedFrom = sync.pending
        host.runSession(sync)
        sync.commit()
        return launchedFrom ?: CacheKey(RestorePoint(0L, false, false, null, emptyList<Any>(), host.speed, host.currentRate(), null, null, null))
    }
}
