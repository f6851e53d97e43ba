package androidx.media3.exoplayer.mediacodec;

import android.os.Bundle;
import androidx.media3.decoder.CryptoInfo;

/** Stand-in for media3's MediaCodecBufferEnqueuer: hands input buffers to a MediaCodec. */
public interface MediaCodecBufferEnqueuer {
    /**
     * Takes no offset argument, unlike media3's queue methods.
     */
    void queueSecureInputBuffer(int index, CryptoInfo info, long presentationTimeUs, int flags);

    void queueInputBuffer(int index, int size, long presentationTimeUs, int flags);

    void setParameters(Bundle parameters);

    void flush();

    void waitUntilQueueingComplete();

    void start();

    void shutdown();
}
