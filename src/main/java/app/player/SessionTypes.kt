/*
 * Carries the values passed between session sync, the lease pool and a session launch. A launch
 * first joins the jobs still in flight, then runs the session through PlayerSession and commits
 * the sync. It returns the snapshot that was pending, or a default one built with the host's
 * volume. The other types are plain holders around that flow.
 */
package app.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** A counter the session sync and the lease pool compare against; bumped by each change it counts. */
class Counter {
    /**
     * Starts at 0; value and count read and write the same field.
     */
    var value = 0L
    /** The name leaseActivation reads it under. */
    var count: Long
        get() = value
        set(count) { value = count }
}

/** The settings a session was left with, to restore its engine from when it is launched again. */
class LeaseSnapshot(val snapshot: RestorePoint)

/** The sync counters seen before a launch, so the changes made while it ran are replayed. */
class SyncRequest(val track: Long, val timeline: Long)

/** A command waiting for a participant's lease; answered once, with the failure when the activation aborts. */
class LeaseRequest(val listener: Listener) {
    /**
     * Only markDone sets it and nothing clears it, so a request that is done stays done.
     */
    var isDone = false
        private set

    fun markDone() {
        isDone = true
    }

    fun interface Listener {
        fun onError(error: Throwable)
    }
}

/** A session closed into the state it can be opened again from, numbered by the player's session sequence. */
class OpenedSession(
    val identity: SessionIdentity,
    val source: app.bridge2.AndroidSourceMessage,
    val options: app.bridge2.LoadInfo,
    val snapshot: RestorePoint,
    val sequence: Long,
)

/**
 * A job together with its exclusive flag.
 */
class FlushHandle(val exclusive: Boolean, val job: Job)

/**
 * A session launch: waits for the tracked work in flight, then loads or restores the session's
 * engine, and gives back the settings it was launched with.
 */
class SessionLaunchBlock(
    private val sync: SessionSync,
    private val inFlight: List<Job>,
    private val host: PlayerSession,
) : suspend (CoroutineScope) -> LeaseSnapshot {
    override suspend fun invoke(scope: CoroutineScope): LeaseSnapshot {
        // Joined one after another, so runSession starts only when every listed job has finished;
        // a failed or cancelled job still counts as finished for join.
        inFlight.forEach { it.join() }
        // Read before runSession and commit, so the snapshot returned is the one pending when the
        // launch began.
        val launchedFrom = sync.pending
        host.runSession(sync)
        sync.commit()
        // With nothing pending, a fresh RestorePoint is built from fixed values and the host's
        // current volume.
        return launchedFrom ?: LeaseSnapshot(RestorePoint(0L, false, false, null, emptyList<Any>(), 1.0, host.currentVolume(), null, null, null))
    }
}
