package app.player

import messages.TimedCommand

internal suspend fun delayThenRun(
    receiver: PlaybackRequest,
    source: TimedCommand,
) {
    // Only the command's delay value is used here.
    receiver.delay(source.delay)
}
