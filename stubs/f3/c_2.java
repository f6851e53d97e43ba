package f3;

import okhttp3.internal.concurrent.TaskQueue;

/** okhttp's TaskQueue under its short name. */
public final class c_2 {
    public final TaskQueue real;

    public c_2(TaskQueue real) {
        this.real = real;
    }

    /** cancelAll. */
    public void a() {
        real.cancelAll();
    }
}
