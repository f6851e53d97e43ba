package androidx.collection;

import java.util.HashMap;

/** Stand-in for androidx's ArrayMap (the metadata key-type table: key to value type). */
public final class ArrayMap<K, V> extends HashMap<K, V> {
}
