package app.player

import app.bridge2.TrackCommand

internal class AudioTrackSendTask(
    private val descriptor: TrackCommand,
) {
    public suspend fun run(input: PlaybackEngine): Unit {
        val trackId = descriptor.trackId
        // Forwards the command's track id unchanged as the audio language.
        input.setCodec(trackId)
    }
}
