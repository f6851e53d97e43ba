package app.player

import util.sequences.CallbackMapper
import app.bridge2.AndroidSessionCommand

internal suspend fun startPlayerOnce(
    player: VideoPlayer,
    source: AndroidSessionCommand,
) {
    player.core.play(source)
}

internal suspend fun startPlayerWithCommand(
    player: VideoPlayer,
    source: AndroidSessionCommand,
) {
    val core = player.core
    // Only the command's session id is used here; every callback and step is bound to this
    // player's core.
    core.runSessionCommand(
        source.sessionId,
        CallbackMapper(17),
        { engine -> engine.seekToLiveEdge() },
        { sync -> sync.liveEdge = true },
        CallbackMapper(18),
    )
}
