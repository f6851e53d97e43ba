package c3;

import okhttp3.ResponseBody;
import okio.BufferedSource;

/** okhttp's ResponseBody under its short name. */
public final class z_2 {
    public final ResponseBody real;

    public z_2(ResponseBody real) {
        this.real = real;
    }

    /** contentLength, -1 when unknown. */
    public long b() {
        return real.contentLength();
    }

    /** source. */
    public BufferedSource d() {
        return real.source();
    }
}
