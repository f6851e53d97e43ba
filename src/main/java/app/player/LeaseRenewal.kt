/*
 * Drives one lease renewal against a playback engine. It dispatches the lease update, then
 * initializes, drains pending work, applies track constraints and may resume playback. Between
 * awaits it re-checks that the player is not finishing, the generation is unchanged and the
 * participant is still the active slot. completed becomes true only when every step ran.
 */
package app.player

internal class LeaseRenewal(
    private val player: PlayerSession,
    private val session: YlPreparedSession,
    private val participant: SessionSync,
    private val generation: Long
) {
    var pendingRequest: Pair<SessionIdentity, Boolean>? = null
    var completed = false

    suspend fun invoke(engine: PlaybackEngine) {
        player.dispatchLeaseUpdate(session.identity, participant)
        if ((player.finishing) || (generation != player.generation) || (player.activeSlot !== participant)) return
        participant.checkNotClosed()
        // A request is used only if it is for this session; false means initialize now, true means
        // resume playback later.
        val request = player.pendingRequest?.takeIf { it.first == session.identity }
        pendingRequest = request
        if (request != null && !request.second) {
            engine.initialize()
        }
        // Pending flushes or events are drained by an empty locked run on the lease pool.
        if (participant.pendingFlush || participant.pendingEvent != null) {
            player.leases.runLocked(participant, null) {}
        }
        if ((player.finishing) || (generation != player.generation) || (player.activeSlot !== participant)) return
        engine.applyTrackConstraints()
        // Also stops if the player's pending request changed during the awaits, so completed stays
        // false.
        if ((player.finishing) || (generation != player.generation) || (player.activeSlot !== participant) || (player.pendingRequest != pendingRequest)) return
        pendingRequest?.let { request ->
            if (request.second) {
                player.resumeAfterBackground(engine)
            }
        }
        completed = true
    }
}
