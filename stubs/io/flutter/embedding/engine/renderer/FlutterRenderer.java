package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import io.flutter.view.TextureRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for FlutterRenderer, the engine's TextureRegistry. */
public final class FlutterRenderer implements TextureRegistry {
    private long nextId;
    /** Textures created and not yet released. */
    public final List<SurfaceTextureRegistryEntry> live = new ArrayList<>();
    /** Told of each texture as it is released (the host's view of the release). */
    public Consumer<SurfaceTextureRegistryEntry> releaseListener;

    @Override
    public synchronized SurfaceTextureEntry createSurfaceTexture() {
        SurfaceTextureRegistryEntry entry = new SurfaceTextureRegistryEntry(nextId++, this);
        live.add(entry);
        return entry;
    }

    synchronized void onReleased(SurfaceTextureRegistryEntry entry) {
        live.remove(entry);
        if (releaseListener != null) {
            releaseListener.accept(entry);
        }
    }

    /** Stand-in for FlutterRenderer.SurfaceTextureRegistryEntry: one texture holding a real SurfaceTexture. */
    public static final class SurfaceTextureRegistryEntry implements TextureRegistry.SurfaceTextureEntry {
        private final long id;
        private final SurfaceTexture texture;
        private final FlutterRenderer registry;
        public boolean released;

        SurfaceTextureRegistryEntry(long id, FlutterRenderer registry) {
            this.id = id;
            this.registry = registry;
            // The id doubles as the GL texture name and the texture stays attached, whereas
            // Flutter makes SurfaceTexture(0) and detaches it from the GL context.
            this.texture = new SurfaceTexture((int) id);
        }

        @Override
        public SurfaceTexture surfaceTexture() {
            return texture;
        }

        @Override
        public long id() {
            return id;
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
}
