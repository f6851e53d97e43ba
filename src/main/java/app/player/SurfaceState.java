package app.player;

import android.view.Surface;
import androidx.media3.exoplayer.video.PlaceholderSurface;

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
        this.surface = (PlaceholderSurface) config.surface;
        this.renderer = config.output;
        this.outputSurface = (PlaceholderSurface) this.surface;
        this.ready = true;
    }
}
