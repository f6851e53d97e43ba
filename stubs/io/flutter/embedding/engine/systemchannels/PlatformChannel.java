package io.flutter.embedding.engine.systemchannels;

/** Stand-in for Flutter's PlatformChannel: the values it carries. */
public class PlatformChannel {
    /** Stand-in for Flutter's PlatformChannel.SystemUiOverlay. */
    public enum SystemUiOverlay {
        TOP_OVERLAYS,
        BOTTOM_OVERLAYS
    }

    /** Stand-in for Flutter's PlatformChannel.ClipboardContentFormat. */
    public enum ClipboardContentFormat {
        PLAIN_TEXT
    }
}
