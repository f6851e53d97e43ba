// Stand-in for media3's PlaceholderSurface: a Surface on its own SurfaceTexture, rendered to until the app's surface is used.
package h0;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class n_2 extends Surface {
    public final SurfaceTexture texture;

    public n_2(SurfaceTexture texture) {
        super(texture);
        this.texture = texture;
    }

    public n_2() {
        this(new SurfaceTexture(0));
    }

    @Override
    public void release() {
        super.release();
        texture.release();
    }
}
