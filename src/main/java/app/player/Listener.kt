/*
 * A fun interface, so a lambda can serve as the listener.
 */
package app.player

/** Receives a backend's events with the identity of the session they belong to. */
fun interface Listener {
    fun invoke(identity: SessionIdentity, event: PlayerEvent)
}
