package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import io.flutter.view.TextureRegistry;

/** Stand-in for FlutterRenderer.SurfaceTextureRegistryEntry: one texture holding a real SurfaceTexture. */
public final class g_2 implements TextureRegistry.SurfaceTextureEntry {
    /** The texture id. */
    public final long a;
    private final SurfaceTexture texture;
    private final j_2 registry;
    public boolean released;

    g_2(long id, j_2 registry) {
        this.a = id;
        this.registry = registry;
        this.texture = new SurfaceTexture((int) id);
    }

    @Override
    public SurfaceTexture surfaceTexture() {
        return texture;
    }

    @Override
    public long id() {
        return a;
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        texture.release();
        registry.onReleased(this);
    }
}
