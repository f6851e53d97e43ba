package p3;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/** okio's Source under its short name (a = timeout, h = read with swapped arguments); an implementer is also a real Source. */
public interface v_2 extends Source {
    x_2 a();

    long h(long byteCount, g_2 sink);

    @Override
    default long read(Buffer sink, long byteCount) {
        return h(byteCount, new g_2(sink));
    }

    @Override
    default Timeout timeout() {
        return a().real;
    }
}
