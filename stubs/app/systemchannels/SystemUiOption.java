package app.systemchannels;

/** Stand-in for Flutter's PlatformChannel.SystemUiOverlay. */
public enum SystemUiOption {
    TOP_OVERLAYS,
    BOTTOM_OVERLAYS
}
