package app.collections;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** kotlin's EmptyList under the name the code uses. */
public final class Placeholder {
    public static final List EMPTY = CollectionsKt.emptyList();

    private Placeholder() {
    }
}
