package c3;

import okhttp3.ResponseBody;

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
    public p3.i_2 d() {
        return new p3.i_2(real.source());
    }
}
