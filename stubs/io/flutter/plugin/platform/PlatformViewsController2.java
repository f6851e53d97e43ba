package io.flutter.plugin.platform;

import android.util.SparseArray;

/** Stand-in for Flutter's PlatformViewsController2: views by id, and its channel handler. */
public class PlatformViewsController2 {
    public final SparseArray<Object> platformViews = new SparseArray<>();
    public final ChannelHandler channelHandler = new ChannelHandler();

    public final class ChannelHandler {
        public void dispose(int viewId) {
            // This only drops the entry, while Flutter's dispose also disposes the view.
            platformViews.remove(viewId);
        }
    }
}
