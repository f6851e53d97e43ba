package app.kt;

import kotlin.jvm.internal.Intrinsics;

/** kotlin's Intrinsics under the name the code uses. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
