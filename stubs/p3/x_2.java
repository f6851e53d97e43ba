package p3;

import okio.Timeout;

/** okio's Timeout under its short name. */
public final class x_2 {
    public final Timeout real;

    public x_2(Timeout real) {
        this.real = real;
    }
}
