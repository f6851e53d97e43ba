package app.systemchannels;

/** Stand-in for Flutter's PlatformChannel.ClipboardContentFormat. */
public enum ClipboardContentType {
    PLAIN_TEXT
}
