package app.player

import app.bridge2.PositionMode
import app.bridge2.SourceKind
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Builds a block that runs one lease activation for fallbackEndpoint while holding coroutineLock,
 * and also exclusiveMutex when requireLease is set; counter starts at 0 and is shared by every
 * runAttempt, handOff and restore call of that run.
 */
fun leaseActivation(
    coroutineLock: Mutex,
    requireLease: Boolean,
    leaseManager: SessionManager,
    timeoutMillis: Long,
    primaryEndpoint: SessionSync?,
    fallbackEndpoint: SessionSync,
    callback: suspend () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    val counter = Counter()
    counter.count = 0L

    suspend fun activate() {
        currentCoroutineContext().ensureActive()
        // Aborts as a cancellation when the manager is disabled or, under requireLease, when
        // timeoutMillis no longer equals leaseManager.sequence.
        if (!leaseManager.enabled || requireLease && timeoutMillis != leaseManager.sequence) {
            throw CancellationException()
        }
        // Participants to evict are primaryEndpoint, plus the current participant under
        // requireLease, plus below every tracked participant sharing fallbackEndpoint's cacheKey.
        val doublies =
            if (requireLease) listOfNotNull(leaseManager.currentParticipant, primaryEndpoint)
            else listOfNotNull(primaryEndpoint)
        val sameKey = leaseManager.jobsByParticipant.keys.filter { entry ->
            entry.cacheKey == fallbackEndpoint.cacheKey
        }
        // Stop every job still running for a participant that is about to be replaced.
        for (entry in (doublies + sameKey).distinct()) {
            val job = leaseManager.jobsByParticipant[entry] ?: continue
            // NonCancellable lets the cancel-and-join finish even if this coroutine is being
            // cancelled; the check after forget then honours that cancellation.
            withContext(NonCancellable) { job.cancelAndJoin() }
            leaseManager.forget(entry)
            currentCoroutineContext().ensureActive()
        }

        val previousParticipant = leaseManager.currentParticipant
        // Excludes fallbackEndpoint by identity, so it is never suspended as a competitor; e.g.
        // previous A and primary A give [A].
        val others = (
            if (requireLease) listOfNotNull(previousParticipant, primaryEndpoint)
            else listOfNotNull(primaryEndpoint)
            ).distinct()
            .filter { it !== fallbackEndpoint }
        // The same list is removed again in the finally block, so the pending marks never outlive
        // this attempt.
        leaseManager.pending.addAll(others + fallbackEndpoint)
        val suspended = LinkedHashMap<SessionSync, LeaseSnapshot>()
        val releasedIds = LinkedHashSet<SessionSync>()
        // Captured so the catch block can tell whether fallbackEndpoint was reactivated while this
        // attempt ran.
        val generation = fallbackEndpoint.leaseGeneration
        // Set once the lease is granted or the failure has been cleaned up, so no rollback is needed.
        var skipRollback = false
        try {
            callback()
            currentCoroutineContext().ensureActive()
            for (entry in others) {
                // Each competitor gets 5000 ms; suspendForLease receives the suspended map, whose
                // entries later drive handoff, release or restore.
                leaseManager.runAttempt(counter, 5000L, true) { attempt, onDone ->
                    entry.suspendForLease(attempt, suspended, onDone)
                }
                currentCoroutineContext().ensureActive()
            }
            try {
                val source = fallbackEndpoint.config.source
                // Network sources with ON_DEMAND positioning get 45000 ms, all others 15000 ms.
                val timeout =
                    if (source.kind == SourceKind.NETWORK && source.positionMode == PositionMode.ON_DEMAND) 45000L
                    else 15000L
                leaseManager.runAttempt(counter, timeout, false, fallbackEndpoint::activateForLease)
            } catch (e: TimeoutCancellationException) {
                // This failure is not a TimeoutCancellationException, so the outer catch rolls
                // back but rethrows it unchanged.
                throw PlaybackFailure(
                    if (fallbackEndpoint.config.decoderRequirement == DecoderPreference.HARDWARE_REQUIRED) ErrorCode.DECODER_UNAVAILABLE
                    else ErrorCode.RESOURCE_EXHAUSTED
                )
            }
            currentCoroutineContext().ensureActive()
            // State may have changed while activation suspended; throwing here still lands in the
            // rollback path.
            if (!leaseManager.enabled || requireLease && timeoutMillis != leaseManager.sequence) {
                throw CancellationException()
            }
            if (!fallbackEndpoint.sharedRoute) {
                for ((entry, snapshot) in suspended) {
                    // Entries sharing fallbackEndpoint's cacheKey are skipped; handed-off entries
                    // go into releasedIds.
                    if (entry.cacheKey == fallbackEndpoint.cacheKey) {
                        continue
                    }
                    releasedIds.add(entry)
                    leaseManager.handOff(entry, snapshot, counter)
                }
            }
            fallbackEndpoint.onLeaseGranted()
            skipRollback = true
            if (requireLease) {
                // Shared routes make fallbackEndpoint current; otherwise the previous participant
                // stays only if it was never suspended or was handed off.
                leaseManager.currentParticipant = when {
                    fallbackEndpoint.sharedRoute -> fallbackEndpoint
                    previousParticipant != null &&
                        (previousParticipant !in suspended || previousParticipant in releasedIds) -> previousParticipant
                    else -> null
                }
            }
            // Suspended entries not handed off are released rather than restored, since the lease
            // is granted.
            for (entry in suspended.keys.filter { it !in releasedIds }) {
                entry.release()
            }
        } catch (e: Throwable) {
            // The target was reactivated meanwhile: fail its pending request and clean up here.
            if (fallbackEndpoint.leaseGeneration != generation) {
                // runCatching keeps a failing listener from stopping the cleanup below; the
                // failure is only logged.
                val result = runCatching {
                    val controller = fallbackEndpoint.controller
                    try {
                        val request = controller.pendingRequest
                        // Only an unfinished request is failed, and it is marked done before its
                        // listener gets the error.
                        if (request != null && !request.isDone) {
                            request.markDone()
                            request.listener.onError(e)
                        }
                    } finally {
                        controller.flushPending()
                    }
                }
                result.onFailure {
                    ErrorLogger().log(it)
                }
                for (entry in suspended.keys.filter { it !in releasedIds }) {
                    entry.release()
                }
                withContext(NonCancellable) { fallbackEndpoint.abortLease() }
                skipRollback = true
                if (requireLease) {
                    // The current participant is adjusted only if nothing else replaced it during
                    // this attempt.
                    if (leaseManager.currentParticipant === previousParticipant) {
                        leaseManager.currentParticipant =
                            if (previousParticipant != null && previousParticipant in releasedIds) previousParticipant
                            else null
                    }
                }
            }
            // Without a grant or reactivation cleanup, suspended competitors are restored under
            // NonCancellable so cancellation cannot interrupt it.
            if (!skipRollback) {
                withContext(NonCancellable) {
                    leaseManager.restore(suspended, releasedIds, counter, fallbackEndpoint)
                }
            }
            // Remaining timeouts, such as a competitor's 5000 ms suspension, surface as
            // RESOURCE_EXHAUSTED.
            if (e is TimeoutCancellationException) {
                throw PlaybackFailure(ErrorCode.RESOURCE_EXHAUSTED)
            }
            throw e
        } finally {
            // Advanced after every attempt, successful or not.
            counter.count += 1L
            leaseManager.pending.removeAll(others + fallbackEndpoint)
        }
    }

    coroutineLock.withLock {
        // Lock order is always coroutineLock first, then exclusiveMutex.
        if (requireLease) {
            leaseManager.exclusiveMutex.withLock { activate() }
        } else {
            activate()
        }
    }
}
