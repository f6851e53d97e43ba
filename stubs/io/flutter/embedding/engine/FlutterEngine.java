package io.flutter.embedding.engine;

import io.flutter.plugin.platform.PlatformViewsController2;
import io.flutter.plugin.platform.PlatformViewsController;
import java.util.HashSet;
import java.util.Set;

/** Stand-in for Flutter's FlutterEngine: its lifecycle listeners, platform views and restoration data. */
public final class FlutterEngine {
    public final Set<EngineLifecycleListener> listeners = new HashSet<>();
    public final PlatformViewsController platformViews = new PlatformViewsController();
    public final PlatformViewsController2 platformViews2 = new PlatformViewsController2();
    public final Lifecycle lifecycle = new Lifecycle();

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        listeners.add(listener);
    }

    /**
     * Destroys the engine. Its own lifecycle listener is the tree's plugin.audio.Disposer of any kind
     * but 0 (R8 merged the two), which tells every listener and drops the platform views.
     */
    public void destroy() {
        new plugin.audio.Disposer(1, this).onEngineWillDestroy();
    }

    /** The restoration channel; listener is its pending data, cleared by the engine's lifecycle listener. */
    public static final class Lifecycle {
        public Object listener;
    }

    /** Stand-in for FlutterEngine.EngineLifecycleListener. */
    public interface EngineLifecycleListener {
        void onPreEngineRestart();

        void onEngineWillDestroy();
    }
}
