package androidx.media3.decoder;

import android.media.MediaCodec;

/** Stand-in for media3's CryptoInfo: the platform CryptoInfo a secure sample is queued with. */
public final class CryptoInfo {
    public final MediaCodec.CryptoInfo frameworkCryptoInfo = new MediaCodec.CryptoInfo();
}
