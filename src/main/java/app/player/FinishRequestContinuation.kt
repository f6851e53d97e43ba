/*
 * Stops the engine first, then refreshes the session, suspending across both calls.
 */
package app.player

internal suspend fun finishThenRefresh(
    request: PlaybackEngine,
    session: PlayerSession,
) {
    request.stop()
    session.refresh()
}
