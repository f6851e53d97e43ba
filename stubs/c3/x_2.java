package c3;

import okhttp3.Response;

/** okhttp's Response under its short name: m is the code, p the body (null when there is none). */
public final class x_2 {
    public final Response real;
    public final int m;
    public final z_2 p;

    public x_2(Response real) {
        this.real = real;
        this.m = real.code();
        this.p = real.body() != null ? new z_2(real.body()) : null;
    }

    /** header(name), null when absent. */
    public static String b(x_2 response, String name) {
        return response.real.header(name);
    }

    public void close() {
        real.close();
    }
}
