package io.flutter.plugin.platform;

/** Stand-in for Flutter's PlatformViewWrapper (type only). */
public class PlatformViewWrapper {
}
