// Stand-in for media3's DefaultRenderersFactory: the decoder settings the player's renderers use.
package common;

import android.content.Context;

public final class RendererFactory {
    public final Context context;
    public boolean decoderFallback;
    public Object codecSelector;

    public RendererFactory(Context context) {
        this.context = context;
    }
}
