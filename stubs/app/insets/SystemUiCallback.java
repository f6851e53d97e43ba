package app.insets;

/** Stand-in for Flutter's PlatformPlugin system-UI change listener (type only). */
public interface SystemUiCallback {
}
