package app.player

import app.bridge2.AndroidSeekCommand as TimedCommand

internal suspend fun loadPlayer(
    player: PlayerSession,
    identity: YlPreparedSession,
    config: TimedCommand,
) {
    // The source is chosen by identity.key, and config matters only for its delay.
    player.runWithSession(identity.identity) { request -> delayThenRun(request, config) }
}
