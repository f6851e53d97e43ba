/*
 * Sets an engine's volume from one volume message when run.
 */
package app.player

import app.bridge2.VolumeMessage

internal class VolumeSendTask(
    private val message: VolumeMessage,
) {
    public suspend fun run(input: PlaybackEngine): Unit {
        val value = message.volume
        // Passes the message volume straight through; no clamping happens here.
        input.setVolume(value)
    }
}
