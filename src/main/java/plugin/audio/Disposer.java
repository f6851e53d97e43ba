package plugin.audio;

import android.util.SparseArray;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngine.EngineLifecycleListener;

import io.flutter.plugin.platform.PlatformViewsController2;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.HashSet;

/**
 * Engine listener whose behaviour depends on kind: 0 for the plugin target, any other value for an
 * engine target. onPreEngineRestart does nothing for either.
 */
public final class Disposer implements EngineLifecycleListener {
    public final int kind;
    public final Object target;

    public Disposer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPreEngineRestart() {
        switch (this.kind) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onEngineWillDestroy() {
        switch (this.kind) {
            case 0:
                ((JustAudioPlugin) this.target).methodCallHandler.dispose();
                return;
            default:
                {
                    FlutterEngine engine = (FlutterEngine) this.target;
                    // Every registered listener gets onEngineWillDestroy, including the kind-0 Disposer
                    // added by JustAudioPlugin. Listeners must not change this set during
                    // iteration, or the loop throws ConcurrentModificationException.
                    for (EngineLifecycleListener listener : (HashSet<EngineLifecycleListener>) engine.listeners) {
                        listener.onEngineWillDestroy();
                    }
                    PlatformViewsController viewsController = engine.platformViews;
                    SparseArray views = viewsController.platformViews;
                    // Always takes the key at index 0, so the loop ends only if each call drops
                    // that key from the array.
                    while (views.size() > 0) {
                        int keyAt = views.keyAt(0);
                        viewsController.channelHandler.dispose(keyAt);
                    }
                    PlatformViewsController2 viewsController2 = engine.platformViews2;
                    SparseArray views2 = viewsController2.platformViews;
                    while (views2.size() > 0) {
                        int keyAt = views2.keyAt(0);
                        viewsController2.channelHandler.dispose(keyAt);
                    }
                    engine.lifecycle.listener = null;
                    return;
                }
        }
    }

    private final void clearHandlers() {
    }

    private final void clearSessions() {
    }
}
