package app.systemchannels;

import app.resize.ResizeCallback;
import app.views.PlatformViewRequest;

/** Stand-in for Flutter's PlatformViewsChannel.PlatformViewsHandler. */
public interface PlatformViewListener {
    void onTouchEvent(TouchMessage touch);

    void onViewDisposed(int viewId);

    void resizePlatformView(ResizeMessage resize, ResizeCallback callback);

    void setViewOffset(int viewId, double top, double left);

    void setLayoutDirection(int viewId, int direction);

    void clearFocus(int viewId);

    void setSurfaceEnabled(boolean enabled);

    void createHybridCompositionView(PlatformViewRequest request);

    long createPlatformView(PlatformViewRequest request);

    void rejectHybridView(PlatformViewRequest request);
}
