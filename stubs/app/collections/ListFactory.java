package app.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** kotlin's listOf under the name the code uses. */
public final class ListFactory {
    private ListFactory() {
    }

    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
