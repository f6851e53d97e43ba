/*
 * Creates, configures and starts a named MediaCodec that renders one video stream onto a Surface.
 * The caller then pulls finished frames with drainOutput and shuts the codec down with close.
 */
package app.player;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import kotlin.ResultKt;

/** One hardware video decoder instance. */
public final class VideoDecoder implements AutoCloseable {
    public final MediaCodec codec;
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public VideoDecoder(StreamInfo stream, Surface surface, String codecName, byte[] codecConfig)
            throws IOException {
        // createByCodecName throws IllegalArgumentException for a name the device does not offer,
        // and IOException if creation fails.
        this.codec = MediaCodec.createByCodecName(codecName);

        String mimeType = stream.codec.mimeType;
        if (mimeType == null) {
            throw new IllegalStateException("Required value was null.");
        }

        MediaFormat format = MediaFormat.createVideoFormat(
            mimeType,
            stream.width,
            stream.height
        );

        // Frame rate and csd-0 are optional keys: a rate of zero or less, or an empty config
        // array, leaves the key unset.
        if (stream.frameRate > 0.0) {
            format.setFloat(MediaFormat.KEY_FRAME_RATE, (float) stream.frameRate);
        }

        if (codecConfig.length != 0) {
            format.setByteBuffer("csd-0", ByteBuffer.wrap(codecConfig));
        }

        codec.configure(format, surface, null, 0);
        codec.start();
    }

    /** Drains decoder output to the surface. Returns true if a frame was released for rendering. */
    public final boolean drainOutput() {
        boolean rendered = false;

        while (true) {
            // A timeout of 0 never blocks. The loop keeps releasing buffers until the codec
            // reports TRY_AGAIN_LATER, so one call may render several frames.
            int out = codec.dequeueOutputBuffer(bufferInfo, 0L);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) continue;
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) break;

            if (out >= 0) {
                // Codec config buffers are released without rendering.
                boolean render = ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0);
                codec.releaseOutputBuffer(out, render);

                if (render) rendered = true;
            }
        }

        return rendered;
    }

    @Override
    public void close() {
        try {
            // A failure from stop is caught and dropped, so release still runs.
            codec.stop();
        } catch (Throwable t) {
            ResultKt.createFailure(t);
        }

        codec.release();
    }
}
