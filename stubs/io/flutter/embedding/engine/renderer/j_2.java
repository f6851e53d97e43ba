package io.flutter.embedding.engine.renderer;

import io.flutter.view.TextureRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Stand-in for FlutterRenderer, the engine's TextureRegistry. */
public final class j_2 implements TextureRegistry {
    private long nextId;
    /** Textures created and not yet released. */
    public final List<g_2> live = new ArrayList<>();
    /** Told of each texture as it is released (the host's view of the release). */
    public Consumer<g_2> releaseListener;

    /** createSurfaceTexture */
    public synchronized g_2 b() {
        g_2 entry = new g_2(nextId++, this);
        live.add(entry);
        return entry;
    }

    synchronized void onReleased(g_2 entry) {
        live.remove(entry);
        if (releaseListener != null) {
            releaseListener.accept(entry);
        }
    }
}
