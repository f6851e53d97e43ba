package unnamed;

import android.os.Looper;

/** The main-thread check: every player call must arrive on the main thread. */
public final class Gate implements J2.a_2 {
    public final int kind;

    public Gate(int kind) {
        this.kind = kind;
    }

    @Override
    public Object b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Player calls must be made on the main thread.");
        }
        return kotlin.Unit.INSTANCE;
    }
}
