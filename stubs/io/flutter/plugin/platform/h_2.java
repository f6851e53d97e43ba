package io.flutter.plugin.platform;

import android.util.SparseArray;

/** Stand-in for Flutter's PlatformViewsController2: views by id, and w, its channel handler. */
public class h_2 {
    /** platformViews. */
    public final SparseArray<Object> p = new SparseArray<>();
    public final ChannelHandler w = new ChannelHandler();

    public final class ChannelHandler {
        /** dispose(viewId). */
        public void c(int viewId) {
            p.remove(viewId);
        }
    }
}
