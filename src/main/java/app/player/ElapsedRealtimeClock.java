/*
 * Wraps SystemClock.elapsedRealtime as a Kotlin no-argument function, so callers that take a
 * Function0 get milliseconds since boot, deep sleep included.
 */
package app.player;

import android.os.SystemClock;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ElapsedRealtimeClock extends FunctionReferenceImpl implements Function0 {

    public static final ElapsedRealtimeClock INSTANCE = new ElapsedRealtimeClock(0, SystemClock.class,
            "elapsedRealtime", "elapsedRealtime()J", 0);

    @Override
    public final Object invoke() {
        // Boxed into a Long because invoke returns Object.
        return SystemClock.elapsedRealtime();
    }

    public ElapsedRealtimeClock(int argumentCount, Class ownerClass, String name, String signature, int flags) {
        super(argumentCount, ownerClass, name, signature, flags);
    }
}
