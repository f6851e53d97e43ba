package K2;

import kotlin.jvm.internal.Intrinsics;

/** Adapter for kotlin.jvm.internal.Intrinsics under its short name. */
public final class h_2 {
    private h_2() {
    }

    /** checkNotNullParameter */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** checkNotNullExpressionValue */
    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** checkNotNull */
    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** throwUninitializedPropertyAccessException */
    public static void h(String property) {
        Intrinsics.throwUninitializedPropertyAccessException(property);
    }
}
