package app.crypto;

import android.media.MediaCodec;

/** Stand-in for media3's CryptoInfo: the platform CryptoInfo a secure sample is queued with. */
public final class SampleCryptoInfo {
    public final MediaCodec.CryptoInfo iv = new MediaCodec.CryptoInfo();
}
