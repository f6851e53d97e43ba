/*
 * Moves the engine to the seek command's position by calling setPosition.
 */
package app.player

import app.bridge2.AndroidSeekCommand

internal suspend fun applySeek(
    engine: PlaybackEngine,
    command: AndroidSeekCommand,
) {
    // Only the command's position is used here.
    engine.setPosition(command.positionMs)
}
