package app.player;

import android.view.Surface;

public final class SurfaceState {
    public final S.f_2 config;
    public S.f_2 pendingSource;
    public OutputIdentity renderer;
    public Surface outputSurface;
    public boolean ready;
    public Surface surface;

    /**
     * surface and outputSurface start as the same object from config.k, and ready starts true.
     */
    public SurfaceState(S.f_2 config) {
        this.config = config;
        this.surface = (h0.n_2) config.k;
        this.renderer = (OutputIdentity) config.l;
        this.outputSurface = (h0.n_2) this.surface;
        this.ready = true;
    }
}
