package F;

import kotlin.coroutines.CoroutineContext;

/** CoroutineContext.plus under its short name. */
public final class l_2 {
    private l_2() {
    }

    /** CoroutineContext.plus */
    public static CoroutineContext a0(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }
}
