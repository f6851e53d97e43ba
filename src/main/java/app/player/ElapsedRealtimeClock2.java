package app.player;

import android.os.SystemClock;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Zero-argument function reference to SystemClock.elapsedRealtime.
 */
public final class ElapsedRealtimeClock2 extends FunctionReferenceImpl implements Function0 {
    public static final ElapsedRealtimeClock2 INSTANCE = new ElapsedRealtimeClock2(0, SystemClock.class, "elapsedRealtime", "elapsedRealtime()J", 0);

    public ElapsedRealtimeClock2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke() {
        // Boxed milliseconds since boot, counting deep sleep; it never goes backwards.
        return Long.valueOf(SystemClock.elapsedRealtime());
    }
}
