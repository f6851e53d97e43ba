package io.flutter.plugin.platform;

import android.util.SparseArray;

/** Stand-in for Flutter's PlatformViewsController: views by id, and D, its channel handler. */
public class i_2 {
    /** platformViews. */
    public final SparseArray<Object> t = new SparseArray<>();
    public final ChannelHandler D = new ChannelHandler();

    public final class ChannelHandler {
        /** dispose(viewId). */
        public void C(int viewId) {
            t.remove(viewId);
        }
    }
}
