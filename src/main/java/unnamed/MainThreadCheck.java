/*
 * A Kotlin callback that throws IllegalStateException unless the calling thread's looper is the
 * main looper. A thread with no looper also fails, and a successful check returns Unit.
 */
package unnamed;

import android.os.Looper;
import kotlin.jvm.functions.Function0;

/** The main-thread check: every player call must arrive on the main thread. */
public final class MainThreadCheck implements Function0 {
    public final int kind;

    public MainThreadCheck(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player calls must be made on the main thread.");
        }
        return kotlin.Unit.INSTANCE;
    }
}
