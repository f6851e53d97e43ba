package app.player

import messages.TimedCommand

internal suspend fun loadPlayer(
    player: SessionManager,
    identity: SourceEntry,
    config: TimedCommand,
) {
    // The source is chosen by identity.key, and config matters only for its delay.
    SessionManager.withSource(player, identity.key) { request -> delayThenRun(request, config) }
}
