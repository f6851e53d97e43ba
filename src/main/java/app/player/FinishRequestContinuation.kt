package app.player

internal suspend fun finishThenRefresh(
    request: PlaybackRequest,
    session: SessionManager,
) {
    request.finish()
    // Refresh runs only after finish returns without throwing.
    session.refresh()
}
