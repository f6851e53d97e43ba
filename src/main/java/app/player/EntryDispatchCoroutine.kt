/*
 * Runs the context session's engine task, then, if the pool is enabled, keeps every non-skipped
 * entry alive through SessionManager.keepAlive.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

class EntryDispatchCoroutine(
    private val pool: SessionManager,
    private val entries: LinkedHashMap<SessionSync, LeaseSnapshot>,
    private val skipped: Set<SessionSync>,
    private val counter: Counter,
    private val context: SessionSync,
) : suspend (CoroutineScope) -> Unit? {

    override suspend operator fun invoke(scope: CoroutineScope): Unit? {
        var pending: Throwable? = null
        try {
            val task = context.host.launchTask(context.session.engine)
            task.await()
        } catch (e: Throwable) {
            pending = e
        }
        // A task failure is only logged, so the entry pass still runs.
        if (pending != null) ErrorLogger().log(pending)
        // A disabled pool stops here, after the task but before any keep-alive call.
        if (!pool.enabled) return null
        val map: Map<SessionSync, LeaseSnapshot> = entries
        // The entries are first copied into a list of pairs, so the loop walks them in the map's
        // insertion order.
        val list = map.entries.map { it.key to it.value }
        val it = list.iterator()
        var failure: Throwable? = null
        // Every entry is tried; only the last failure is kept and rethrown at the end.
        while (it.hasNext()) {
            val (dependency, key) = it.next()
            if (skipped.contains(dependency)) continue
            try {
                SessionManager.keepAlive(pool, dependency, key, counter)
            } catch (e: Throwable) {
                failure = e
            }
        }
        failure?.let { throw it }
        return null
    }
}
