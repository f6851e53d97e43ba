package F;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

/** Statics merged under one short name: kotlin's ResultKt and CoroutineContext.plus. */
public final class l_2 {
    private l_2() {
    }

    /** throwOnFailure */
    public static void k0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** createFailure */
    public static Object x(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    /** CoroutineContext.plus */
    public static CoroutineContext a0(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }
}
