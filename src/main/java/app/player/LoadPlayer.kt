/*
 * Seeks the engine that player.runWithSession picks for the prepared session, through applySeek.
 */
package app.player

import app.bridge2.AndroidSeekCommand

internal suspend fun loadPlayer(
    player: PlayerSession,
    session: YlPreparedSession,
    command: AndroidSeekCommand,
) {
    // The source is chosen by session.identity, and command matters only for its position.
    player.runWithSession(session.identity) { engine -> applySeek(engine, command) }
}
