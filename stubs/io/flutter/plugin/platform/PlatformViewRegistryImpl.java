package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Flutter's PlatformViewRegistryImpl: view factories by type. */
public final class PlatformViewRegistryImpl {
    public final Map<String, Object> viewFactories = new HashMap<>();
}
