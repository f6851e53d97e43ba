package app.player

internal suspend fun finishThenRefresh(
    request: PlaybackRequest,
    session: PlayerSession,
) {
    request.stop()
    // Refresh runs only after finish returns without throwing.
    session.refresh()
}
