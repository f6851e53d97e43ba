package app.views;

/** Stand-in for Flutter's PlatformViewsChannel.PlatformViewCreationRequest. */
public final class PlatformViewRequest {
    public int viewId;
    public String viewType;

    @Override
    public String toString() {
        return "PlatformViewRequest(viewId=" + viewId + ", viewType=" + viewType + ")";
    }
}
