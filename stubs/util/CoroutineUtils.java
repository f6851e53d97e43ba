package util;

import kotlin.ResultKt;

/** kotlin's ResultKt.throwOnFailure under the name the code uses. */
public final class CoroutineUtils {
    private CoroutineUtils() {
    }

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
