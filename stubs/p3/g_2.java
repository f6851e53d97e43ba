package p3;

import okio.Buffer;

/** okio's Buffer under its short name: l is write(source, byteCount) with swapped arguments. */
public final class g_2 {
    public final Buffer real;

    public g_2() {
        this(new Buffer());
    }

    public g_2(Buffer real) {
        this.real = real;
    }

    public void l(long byteCount, g_2 source) {
        real.write(source.real, byteCount);
    }
}
