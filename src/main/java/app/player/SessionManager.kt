/*
 * Coordinates playback leases among SessionSync participants on its own supervisor scope.
 * acquireLease asks a participant for a lease through withLease with a 15-second limit; on failure
 * it stops the player and releases the participant. runLocked serializes work per player id, and
 * an exclusive run bumps generation and cancels the current active job. The jobs, jobsByPlayer,
 * mutexes and completions maps are plain LinkedHashMaps that these methods read and write without
 * a lock.
 */
package app.player

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.LinkedHashMap
import java.util.LinkedHashSet

class SessionManager(dispatcher: CoroutineDispatcher) {

    /**
     * Bumped by each exclusive runLocked; read through sequence.
     */
    @JvmField var generation = 0L
    var activeJob: Deferred<Unit>? = null
    @JvmField var activeParticipant: SessionSync? = null
    @JvmField var pendingParticipant: SessionSync? = null
    /** The participant holding the one playback lease. */
    @JvmField var currentParticipant: SessionSync? = null

    /**
     * Wall-clock milliseconds used to stamp each ticket's expiry.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * SupervisorJob keeps one failed job from cancelling the others in this scope.
     */
    @JvmField val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
    private val mutex = Mutex()
    /**
     * One mutex per player id, created on demand and dropped when that player has no registered
     * job left.
     */
    private val mutexes = LinkedHashMap<String, Mutex>()
    @JvmField val jobs = LinkedHashMap<Job, SessionSync>()
    private val jobsByPlayer = LinkedHashMap<String, Job>()
    @JvmField var enabled = true
    /**
     * An entry lives until its deferred completes; with a null deferred, the launched coroutine
     * removes it as soon as it runs.
     */
    @JvmField val completions = LinkedHashMap<SessionSync, Deferred<*>?>()
    @JvmField val participants = LinkedHashSet<SessionSync>()

    suspend fun acquireLease(participant: SessionSync, request: Any?, counter: Counter) {
        // A disabled manager or inactive participant returns without a lease and without error.
        if (!enabled || !participant.isActive()) {
            return
        }
        try {
            // Waits up to 15000 ms for the participant to call the release callback; with
            // awaitRelease false, a timeout is rethrown right away.
            withLease(counter, 15000L, false) { ticket, release ->
                participant.requestLease(request, ticket, release)
            }
        } catch (e: Throwable) {
            ErrorLogger().log(e)
            // Player teardown is skipped when disabled, but the pending slot is still cleared and
            // the participant released.
            if (enabled) {
                val player = participant.player
                player.stop()
                participant.failed = true
                player.active = false
                player.stateBroadcaster.recordFailure(ErrorCode.RESOURCE_EXHAUSTED)
            }
            if (pendingParticipant === participant) {
                pendingParticipant = null
            }
            // NonCancellable lets release run even when the failure was a cancellation.
            withContext(NonCancellable) { participant.release() }
            // Every failure, including a timeout or cancellation, surfaces as RESOURCE_EXHAUSTED.
            throw PlaybackFailure(ErrorCode.RESOURCE_EXHAUSTED)
        }
    }

    // Runs the block under the player's mutex; an exclusive run replaces the current active job.
    suspend fun runLocked(participant: SessionSync, previous: SessionSync?, block: suspend () -> Unit) {
        check(enabled)
        // The run is exclusive if either side is; for example, a non-exclusive participant
        // replacing an exclusive previous one still bumps generation.
        val exclusive = participant.exclusive ||
            (previous != null && previous.exclusive)
        val lock = mutexes.getOrPut(participant.playerId) { Mutex() }
        // Only the newest run per player id is kept; the previous job for that id is cancelled
        // before the new one queues on the same lock.
        jobsByPlayer[participant.playerId]?.cancel()
        if (exclusive) {
            generation += 1
        }
        if (exclusive) {
            activeJob?.cancel()
        }
        // Started lazily so that it is registered before it runs.
        val job = scope.async(start = CoroutineStart.LAZY) {
            lock.withLock { block() }
        }
        jobs[job] = participant
        jobsByPlayer[participant.playerId] = job
        if (exclusive) {
            activeParticipant = participant
            activeJob = job
        }
        job.start()
        try {
            // If the caller is cancelled here, finally cancels the job and waits for it before
            // cleaning up.
            job.await()
        } finally {
            if (!job.isCompleted) {
                job.cancel()
                withContext(NonCancellable) { job.join() }
            }
            jobs.remove(job)
            if (jobsByPlayer[participant.playerId] === job) {
                jobsByPlayer.remove(participant.playerId)
            }
            // Drops the per-player mutex only when no registered job for that player remains.
            if (jobs.values.none { it.playerId == participant.playerId }) {
                mutexes.remove(participant.playerId)
            }
            // Clears the active fields only if no later exclusive run has replaced this job.
            if (activeJob === job) {
                activeJob = null
                activeParticipant = null
            }
        }
    }

    fun settle(playerId: String) {
        // Keys are copied before cancelling so the map is not iterated while it changes.
        jobs.filter { it.value.playerId == playerId }.keys.toList().forEach { it.cancel() }
        // The active job is cancelled only when the active or pending participant belongs to this
        // player.
        if (activeParticipant?.playerId != playerId && pendingParticipant?.playerId != playerId) {
            return
        }
        activeJob?.cancel()
    }

    fun clearPending(participant: SessionSync) {
        if (pendingParticipant === participant) {
            pendingParticipant = null
        }
    }

    fun onCompletion(participant: SessionSync, deferred: Deferred<*>?) {
        completions[participant] = deferred
        scope.launch {
            deferred?.join()
            completions.remove(participant)
        }
    }

    // Issues a ticket expiring after timeoutMs and waits until the lease is released.
    suspend fun withLease(
        counter: Counter,
        timeoutMs: Long,
        awaitRelease: Boolean,
        start: (LeaseAttempt, () -> Unit) -> LeaseResult
    ) {
        // Pre-increments the shared counter, so if counter.value is 4 the ticket number is 5; the
        // expiry is now plus timeoutMs.
        val ticket = LeaseAttempt(++counter.value, clock() + timeoutMs)
        val released = Job()
        val handle = start(ticket) { released.complete() }
        try {
            withTimeout(timeoutMs) {
                released.join()
            }
        } catch (e: Throwable) {
            // A lease that was never granted is disposed so it is not left behind after a timeout
            // or cancellation.
            if (!handle.granted) {
                handle.lease.dispose()
            }
            if (awaitRelease) {
                // With awaitRelease, waits without limit for the release callback before
                // rethrowing.
                withContext(NonCancellable) { released.join() }
            }
            throw e
        }
    }

    // Members the lease fragments use.
    val sequence get() = generation
    val exclusiveMutex get() = mutex
    /** The participants an activation is handing the lease between. */
    val pending get() = participants
    /** Each participant's running job: [jobs] the other way round. */
    val jobsByParticipant: Map<SessionSync, Job> get() = jobs.entries.associate { it.value to it.key }

    fun forget(participant: SessionSync) {
        // Removes every job entry for this participant by identity; the jobs themselves are not
        // cancelled.
        jobs.values.removeAll { it === participant }
    }

    /** Ends a participant's hold on the pool. */
    fun release(participant: SessionSync) {
        forget(participant)
        clearPending(participant)
        participant.release()
    }

    suspend fun runAttempt(counter: Counter, timeoutMs: Long, awaitRelease: Boolean, start: (LeaseAttempt, () -> Unit) -> LeaseResult) =
        withLease(counter, timeoutMs, awaitRelease, start)

    /** Gives a suspended participant its route back: it is configured again from [snapshot]. */
    suspend fun handOff(participant: SessionSync, snapshot: LeaseSnapshot, counter: Counter) =
        keepAlive(this, participant, snapshot, counter)

    /** Rolls a failed hand-off back: the target stops, and each suspended participant not released is kept alive. */
    suspend fun restore(suspended: LinkedHashMap<SessionSync, LeaseSnapshot>, released: Set<SessionSync>, counter: Counter, target: SessionSync) {
        EntryDispatchCoroutine(this, suspended, released, counter, target)(scope)
    }

    companion object {
        /** Configures a suspended participant again from the snapshot it was suspended with. */
        @JvmStatic
        suspend fun keepAlive(pool: SessionManager, participant: SessionSync, snapshot: LeaseSnapshot, counter: Counter) {
            participant.host.runSnapshot(participant, snapshot)
        }
    }
}
