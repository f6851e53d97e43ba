package io.flutter.plugin.platform;

import android.content.Context;
import android.util.LongSparseArray;
import android.util.SparseArray;
import io.flutter.embedding.android.MotionEventTracker;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewCreationRequest;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/** Stand-in for Flutter's PlatformViewsController: the views it holds by id and the host parts it is attached to, and its channel handler. */
public class PlatformViewsController {
    public Context context;
    /** Platform views by id. */
    public final SparseArray<Object> platformViews = new SparseArray<>();
    /** Virtual-display controllers by view id. */
    public final Map<Integer, VirtualDisplayController> vdControllers = new HashMap<>();
    /** View wrappers by id. */
    public final SparseArray<PlatformViewWrapper> viewWrappers = new SparseArray<>();
    /** Motion-event tracker: the events by id and their ids. */
    public final MotionEventTracker motionEventTracker = new MotionEventTracker();
    public io.flutter.plugin.editing.TextInputPlugin textInputPlugin;
    /** Whether views are kept in step with the native view hierarchy. */
    public boolean synchronizeToNativeViewHierarchy;
    public final Jni flutterJNI = new Jni();
    public final PlatformViewRegistryImpl registry = new PlatformViewRegistryImpl();
    public final ChannelHandler channelHandler = new ChannelHandler();
    /** Texture registry and Flutter view; null while detached. */
    public Object textureRegistry;
    public Object flutterView;

    public PlatformViewsController() {
        motionEventTracker.eventById = new LongSparseArray<>();
        motionEventTracker.unusedEvents = new PriorityQueue<Long>();
    }

    /** Whether the view is shown through a virtual display. */
    public boolean usesVirtualDisplay(int viewId) {
        return vdControllers.containsKey(viewId);
    }

    /** Logical to physical pixels. */
    public int toPhysicalPixels(double logical) {
        return (int) Math.round(logical * context.getResources().getDisplayMetrics().density);
    }

    /** A request must name the view type to create. */
    public static void ensureValidRequest(PlatformViewsController controller, PlatformViewCreationRequest request) {
        if (request.viewType == null) {
            throw new IllegalStateException("Platform view request without a view type: " + request);
        }
    }

    public final class ChannelHandler {
        public void dispose(int viewId) {
            // This only drops the view from platformViews, while Flutter's dispose also disposes
            // the view and releases its wrapper or virtual display.
            platformViews.remove(viewId);
        }
    }

    /** Stand-in for the engine's FlutterJNI: whether it renders through surface control. */
    public static final class Jni {
        public boolean surfaceControl;

        public boolean IsSurfaceControlEnabled() {
            return surfaceControl;
        }
    }
}
