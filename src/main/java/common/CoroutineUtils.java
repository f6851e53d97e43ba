package common;

import java.util.List;

/** Shared statics; the library helpers hand on to kotlin. */
public final class CoroutineUtils {
    /** The one audio focus controller, made on first use (DeferredAction kind 4). */
    public static app.player.AudioFocusController audioFocusController;

    private CoroutineUtils() {
    }

    public static <T> List<T> listOf(T element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static void checkState(boolean expression) {
        com.google.common.base.Preconditions.checkState(expression);
    }
}
