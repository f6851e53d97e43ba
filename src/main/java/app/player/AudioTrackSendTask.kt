/*
 * Holds a track command and, when run, asks the engine to select that audio track.
 */
package app.player

import app.bridge2.TrackCommand

internal class AudioTrackSendTask(
    private val descriptor: TrackCommand,
) {
    public suspend fun run(engine: PlaybackEngine): Unit {
        val trackId = descriptor.trackId
        // Forwards the command's track id unchanged.
        engine.selectAudioTrack(trackId)
    }
}
