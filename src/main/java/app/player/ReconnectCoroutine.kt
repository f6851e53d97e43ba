/*
 * Applies each non-null captured header, event and error to the manager's registry, then reruns
 * the request, stopping early once the attempt is stale.
 */
package app.player

import kotlinx.coroutines.CoroutineScope

class ReconnectCoroutine(
    private val owner: SessionManager,
    private val key: MediaRequest,
    private val version: Long,
    private val first: FirstHeader?,
    private val second: PlayerEvent?,
    private val third: ErrorInfo?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val registry = owner.registry
        val current = owner.current
        // Stale attempt: the request or its version has changed meanwhile.
        if (current?.request != key || version != owner.version) return
        first?.let { registry.applyHeader(it) }
        second?.let { registry.applyEvent(it) }
        third?.let { registry.applyError(it.code, it.detail) }
        // Checked again after the registry updates: the request must still be pending and the
        // manager open before it runs.
        if (owner.pendingRequest != key || owner.closed) return
        val handler = HandlerCoroutine(owner)
        SessionManager.runRequest(owner, key, handler)
        // Clears pendingRequest only if no other request replaced it during the run.
        if (owner.pendingRequest == key) owner.pendingRequest = null
    }
}
