// Stand-in for media3's ExoPlayer.Builder: what the player is built from.
package engine;

import android.content.Context;
import android.os.Looper;

import common.RendererFactory;

public final class PlayerBuilder {
    public final Context context;
    public final RendererFactory renderersFactory;
    public boolean built;
    public Looper looper;
    public SupplierAdapter trackSelectorSupplier;
    public SupplierAdapter loadControlSupplier;

    public PlayerBuilder(Context context, RendererFactory renderersFactory) {
        this.context = context;
        this.renderersFactory = renderersFactory;
    }
}
