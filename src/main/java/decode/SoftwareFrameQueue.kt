/*
 * Keeps a list of presentation times in step with the pictures a native software decoder holds.
 * decode and finish return the times of newly completed pictures, and the caller appends them to
 * queue. Each draw removes one time and asks render to draw the oldest native picture. renderDue
 * is the pacing step, drawing everything due at the current position.
 */
package decode

import app.player.DecodeRequest

/**
 * Software-decoded video waiting for its time: the native decoder holds the pictures, [queue]
 * their presentation times in microseconds, oldest first.
 */
class SoftwareFrameQueue(
    private val decode: (DecodeRequest) -> Any?,
    private val render: (Any?) -> Any?,
    private val finish: () -> Any?,
) {
    /**
     * Filled by the caller with the times decodePacket and drain return; these methods never add
     * to it.
     */
    val queue = ArrayDeque<Long>()

    /** Decodes one packet; the times of the pictures it completed. */
    fun decodePacket(request: DecodeRequest): List<Long> = (decode(request) as LongArray).asList()

    /** Drains the decoder at the end of input; the times of the last pictures. */
    fun drain(): List<Long> = (finish() as LongArray).asList()

    /** Draws the oldest picture. */
    fun releaseNextFrame() {
        // With no time queued nothing is drawn, so render is never asked for a picture that was
        // not counted.
        queue.removeFirstOrNull() ?: return
        // Always draws the oldest native picture, so queue must stay in the same order as the
        // native holdings.
        render(null)
    }

    /** Draws every picture due at [positionUs]; how many were drawn. */
    fun renderDue(positionUs: Long): Int {
        var drawn = 0
        // Example: times 100, 200 and 300 at position 250 draw two pictures and leave 300. A
        // Long.MIN_VALUE time, meaning none, is always drawn at once.
        while (queue.firstOrNull()?.let { it == Long.MIN_VALUE || it <= positionUs } == true) {
            releaseNextFrame()
            drawn++
        }
        return drawn
    }
}
