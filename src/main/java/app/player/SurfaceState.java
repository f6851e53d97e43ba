package app.player;

import android.view.Surface;

public final class SurfaceState {
    public final PlaceholderOutput config;
    public PlaceholderOutput pendingSource;
    public OutputIdentity renderer;
    public Surface outputSurface;
    public boolean ready;
    public Surface surface;

    /**
     * surface and outputSurface start as the same object from config.surface, and ready starts true.
     */
    public SurfaceState(PlaceholderOutput config) {
        this.config = config;
        this.surface = (h0.n_2) config.surface;
        this.renderer = config.output;
        this.outputSurface = (h0.n_2) this.surface;
        this.ready = true;
    }
}
