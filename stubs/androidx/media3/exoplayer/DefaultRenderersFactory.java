// Stand-in for media3's DefaultRenderersFactory: the decoder settings the player's renderers use.
package androidx.media3.exoplayer;

import android.content.Context;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;

public final class DefaultRenderersFactory {
    public final Context context;
    public boolean enableDecoderFallback;
    /**
     * Null until set; media3 starts with MediaCodecSelector.DEFAULT.
     */
    public MediaCodecSelector mediaCodecSelector;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
