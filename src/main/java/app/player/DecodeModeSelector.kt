/*
 * The hardware check comes first, so even an UNKNOWN codec is HARDWARE when hasHardware accepts
 * the stream.
 */
package app.player

/** How a video stream is decoded: on a platform decoder when [hasHardware] finds one, else by FFmpeg if it knows the codec. */
class DecodeModeSelector(private val hasHardware: (StreamInfo) -> Boolean) {
    fun select(stream: StreamInfo): CodecSupport = when {
        hasHardware(stream) -> CodecSupport.HARDWARE
        stream.codec != Codec.UNKNOWN -> CodecSupport.SOFTWARE
        else -> CodecSupport.UNSUPPORTED
    }
}
