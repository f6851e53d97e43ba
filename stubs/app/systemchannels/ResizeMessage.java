package app.systemchannels;

/** Stand-in for Flutter's PlatformViewsChannel.PlatformViewResizeRequest. */
public final class ResizeMessage {
    public int viewId;
    public double width;
    public double height;
}
