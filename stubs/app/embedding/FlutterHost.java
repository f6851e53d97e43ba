package app.embedding;

/** Stand-in for Flutter's PlatformPlugin.PlatformPluginDelegate (type only). */
public interface FlutterHost {
}
