/*
 * Applies the video constraints of one command to a playback engine when run.
 */
package app.player

import app.bridge2.VideoConstraintsCommand

internal class VideoConstraintsSendTask(
    private val request: VideoConstraintsCommand,
) {
    public suspend fun run(input: PlaybackEngine): Unit {
        val constraints = request.constraints
        // Forwards the constraints unchanged; the engine picks the track.
        input.setVideoConstraints(constraints)
    }
}
