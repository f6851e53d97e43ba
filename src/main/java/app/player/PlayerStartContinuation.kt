package app.player

import util.sequences.CallbackMapper
import app.bridge2.PositionMode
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
        { engine ->
            // Only a live source has a live edge to go to.
            if (core.currentSession?.source?.intent != PositionMode.LIVE) throw PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED)
            engine.markEnded()
        },
        { sync -> sync.enabled = true },
        CallbackMapper(18),
    )
}
