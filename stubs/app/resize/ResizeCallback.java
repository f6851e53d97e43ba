package app.resize;

/** Stand-in for Flutter's PlatformViewBufferResized (type only). */
public interface ResizeCallback {
}
