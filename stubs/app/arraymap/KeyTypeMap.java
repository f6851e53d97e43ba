package app.arraymap;

import java.util.HashMap;

/** Stand-in for androidx's ArrayMap<String, Integer>: metadata key to value type. */
public final class KeyTypeMap extends HashMap<String, Integer> {
}
