package p3;

import java.io.IOException;
import okio.BufferedSource;

/** okio's BufferedSource under its short name: m is exhausted. */
public final class i_2 implements v_2 {
    public final BufferedSource real;

    public i_2(BufferedSource real) {
        this.real = real;
    }

    @Override
    public x_2 a() {
        return new x_2(real.timeout());
    }

    @Override
    public long h(long byteCount, g_2 sink) {
        try {
            return real.read(sink.real, byteCount);
        } catch (IOException e) {
            throw sneaky(e);
        }
    }

    public boolean m() {
        try {
            return real.exhausted();
        } catch (IOException e) {
            throw sneaky(e);
        }
    }

    @Override
    public void close() throws IOException {
        real.close();
    }

    /** Source.read throws IOException in Kotlin, which declares none; it passes on as it is. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException sneaky(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
