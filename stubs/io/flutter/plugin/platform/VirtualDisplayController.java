package io.flutter.plugin.platform;

/** Stand-in for Flutter's VirtualDisplayController (type only). */
public class VirtualDisplayController {
}
