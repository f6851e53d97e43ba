package app.player

import app.bridge2.AndroidSeekCommand as TimedCommand

internal suspend fun delayThenRun(
    receiver: PlaybackEngine,
    source: TimedCommand,
) {
    // Only the command's delay value is used here.
    receiver.setPosition(source.positionMs)
}
