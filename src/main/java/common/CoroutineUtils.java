package common;

import java.util.List;

/** Shared statics; the library helpers hand on to kotlin. */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static void checkState(boolean expression) {
        com.google.common.base.Preconditions.checkState(expression);
    }
}
