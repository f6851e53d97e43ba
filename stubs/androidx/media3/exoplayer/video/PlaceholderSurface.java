// Stand-in for media3's PlaceholderSurface: a Surface on its own SurfaceTexture, rendered to until the app's surface is used.
package androidx.media3.exoplayer.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class PlaceholderSurface extends Surface {
    public final SurfaceTexture texture;

    public PlaceholderSurface(SurfaceTexture texture) {
        super(texture);
        this.texture = texture;
    }

    /**
     * media3 creates these only via newInstance.
     */
    public PlaceholderSurface() {
        this(new SurfaceTexture(0));
    }

    @Override
    public void release() {
        super.release();
        texture.release();
    }
}
