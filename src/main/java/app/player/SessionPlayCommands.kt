/*
 * Turns two session commands into calls on the player's core. play passes the whole command on.
 * The live-edge seek runs a session command for the command's session; its engine step seeks to
 * the live edge and its sync step sets liveEdge.
 */
package app.player

import util.sequences.CallbackMapper
import app.bridge2.AndroidSessionCommand

internal suspend fun playSession(
    player: VideoPlayer,
    command: AndroidSessionCommand,
) {
    player.core.play(command)
}

internal suspend fun seekSessionToLiveEdge(
    player: VideoPlayer,
    command: AndroidSessionCommand,
) {
    val core = player.core
    // Only the command's session id is used here; every callback and step is bound to this
    // player's core.
    core.runSessionCommand(
        command.sessionId,
        CallbackMapper(17),
        { engine -> engine.seekToLiveEdge() },
        { sync -> sync.liveEdge = true },
        CallbackMapper(18),
    )
}
