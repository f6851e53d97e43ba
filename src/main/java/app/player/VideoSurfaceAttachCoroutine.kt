/*
 * Binds a Flutter texture-backed Surface to the player and sets up video decoding. It tries
 * hardware decoding first when that mode is selected, and falls back to software unless hardware
 * is required or the stream cannot be software-decoded. It then sizes the texture buffer to the
 * stream dimensions, records a ready timestamp, publishes READY and starts position updates.
 * Decoder problems are thrown as PlaybackFailure with an error code.
 */
package app.player

import android.os.SystemClock
import android.view.Surface
import app.bridge2.DecoderPolicy
import app.bridge2.LoadingStatus

import dev.ylplayer.yl_player_android.YlFfmpegBridge

import io.flutter.view.TextureRegistry.SurfaceTextureEntry

internal class VideoSurfaceAttachCoroutine(
    private val videoOutput: SurfaceProvider,
    private val player: FfmpegPlayer,
) {

    suspend fun invoke() {

        with(player) {
            val output = videoOutput
            val entry = output.owner as SurfaceTextureEntry

            // The provider's stored surface is reused, and a new one is built from the entry's
            // texture and cached only when none exists, so repeated attaches share one Surface.
            val surface = output.current as Surface? ?: Surface(entry.surfaceTexture())
                .also { output.current = it }
            currentItem = output
            playbackListener = output.identity()
            videoStream?.let { video ->
                val handle = decoder().handle
                val streamIdx = video.index
                if (decodeMode == CodecSupport.HARDWARE) {
                    if (YlFfmpegBridge.nativeConfigureHardwareVideo(
                            handle, streamIdx,
                        )
                    ) {
                        // The decoder is built only after native hardware configuration succeeds,
                        // and a constructor exception becomes null through getOrNull instead of
                        // propagating.
                        videoCodec = runCatching {
                            VideoDecoder(
                                video,
                                surface,
                                checkNotNull(codecName),
                                YlFfmpegBridge.nativeHardwareCodecConfig(handle),
                            )
                        }.getOrNull()
                    }
                    // A null codec here means either the native configuration refused or
                    // construction failed.
                    if (videoCodec == null) {
                        // A hardware requirement from either the source options or the device
                        // capabilities is enough to fail instead of falling back.
                        val hardwareRequired =
                            sourceOptions.decoderPolicy == DecoderPolicy.HARDWARE_REQUIRED ||
                                capabilities.decoderPolicy == DecoderPolicy.HARDWARE_REQUIRED
                        if (hardwareRequired) {
                            throw PlaybackFailure(ErrorCode.DECODER_UNAVAILABLE)
                        }
                        // Fall back to software decoding only if the stream supports it.
                        if (DecodeModeSelector { false }.select(video) != CodecSupport.SOFTWARE) {
                            throw PlaybackFailure(ErrorCode.DECODER_UNAVAILABLE)
                        }
                        // Switching the mode here lets the software block below configure the
                        // fallback in this same pass.
                        decodeMode = CodecSupport.SOFTWARE
                    }
                }

                // This covers both streams that started in software mode and hardware fallbacks,
                // and it renders onto the same surface.
                if (decodeMode == CodecSupport.SOFTWARE &&
                    !YlFfmpegBridge.nativeConfigureSoftwareVideo(
                        handle, streamIdx, surface,
                    )
                ) {
                    throw PlaybackFailure(ErrorCode.SOFTWARE_DECODER_FAILED)
                }
            }
            videoStream?.let { video ->
                val w = video.width.toInt()
                val h = video.height.toInt()
                // A closed output or a non-positive dimension, such as a 0x0 size, leaves the
                // buffer size unchanged.
                if (!output.closed && w > 0 && h > 0) {
                    entry.surfaceTexture().setDefaultBufferSize(w, h)
                }
            }
            // Monotonic clock, unaffected by wall-clock changes; the time the source became ready.
            durationMs = SystemClock.elapsedRealtime()
            // READY is published only after decoder setup, so a thrown failure never follows a
            // ready state.
            publishState(LoadingStatus.READY, true)
            startPositionUpdates()
        }
    }
}
