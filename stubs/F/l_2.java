package F;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext;

/**
 * Statics merged under one short name: kotlin's ResultKt and CoroutineContext.plus, and the
 * project's check on millisecond and size settings (b0).
 */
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

    /**
     * Checks a setting that is narrowed to an int (an interval in ms, a video limit): it must fit
     * an int and not be negative, and with positive set it must be above zero.
     */
    public static int b0(long value, boolean positive) {
        if (value < 0 || value > Integer.MAX_VALUE || (positive && value == 0)) {
            throw new app.player.PlaybackFailure(app.player.ErrorCode.INVALID_ARGUMENT);
        }
        return (int) value;
    }
}
