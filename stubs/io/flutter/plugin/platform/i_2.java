package io.flutter.plugin.platform;

import android.content.Context;
import android.util.LongSparseArray;
import android.util.SparseArray;
import app.registry.ViewFactoryRegistry;
import app.tracking.PayloadHolder;
import app.views.PlatformViewRequest;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/** Stand-in for Flutter's PlatformViewsController: the views it holds by id and the host parts it is attached to; D is its channel handler. */
public class i_2 {
    public Context k;
    /** Platform views by id. */
    public final SparseArray<Object> t = new SparseArray<>();
    /** Virtual-display controllers by view id. */
    public final Map<Integer, p_2> r = new HashMap<>();
    /** View wrappers by id. */
    public final SparseArray<e_2> w = new SparseArray<>();
    /** Motion-event tracker: payload, the events by id; queue, their ids. */
    public final PayloadHolder C = new PayloadHolder();
    public io.flutter.plugin.editing.l_2 o;
    /** Whether views are kept in step with the native view hierarchy. */
    public boolean z;
    public final Jni m = new Jni();
    public final ViewFactoryRegistry j = new ViewFactoryRegistry();
    public final ChannelHandler D = new ChannelHandler();
    /** Texture registry and Flutter view; null while detached. */
    public Object n;
    public Object l;

    public i_2() {
        C.payload = new LongSparseArray<>();
        C.queue = new PriorityQueue<Long>();
    }

    /** Whether the view is shown through a virtual display. */
    public boolean b(int viewId) {
        return r.containsKey(viewId);
    }

    /** Logical to physical pixels. */
    public int i(double logical) {
        return (int) Math.round(logical * k.getResources().getDisplayMetrics().density);
    }

    /** A request must name the view type to create. */
    public static void c(i_2 controller, PlatformViewRequest request) {
        if (request.viewType == null) {
            throw new IllegalStateException("Platform view request without a view type: " + request);
        }
    }

    public final class ChannelHandler {
        /** dispose(viewId). */
        public void C(int viewId) {
            t.remove(viewId);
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
