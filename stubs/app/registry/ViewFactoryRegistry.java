package app.registry;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Flutter's PlatformViewRegistryImpl: view factories by type. */
public final class ViewFactoryRegistry {
    public final Map<String, Object> factories = new HashMap<>();
}
