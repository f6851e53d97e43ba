package app.bridge;

import android.os.Bundle;
import app.crypto.SampleCryptoInfo;

/** Stand-in for media3's MediaCodecBufferEnqueuer: hands input buffers to a MediaCodec. */
public interface Messenger {
    void queueSecureInput(int index, SampleCryptoInfo cryptoInfo, long presentationTimeUs, int flags);

    void queueInput(int index, int size, long presentationTimeUs, int flags);

    void setCodecParameters(Bundle bundle);

    void flush();

    void waitUntilQueueingComplete();

    void start();

    void shutdown();
}
