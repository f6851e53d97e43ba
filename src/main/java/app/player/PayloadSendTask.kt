package app.player

import app.bridge2.VideoConstraintsMessage

internal class PayloadSendTask(
    private val request: VideoConstraintsMessage,
) {
    public suspend fun run(input: PlaybackEngine): Unit {
        val constraints = request.constraints
        // Forwards the constraints unchanged; the engine picks the track.
        input.selectTrack(constraints)
    }
}
