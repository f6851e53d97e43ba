package B;

import okhttp3.Request;

/** okhttp's Request.Builder under its short name. */
public final class p_2 {
    public final Request.Builder real;

    public p_2(Request.Builder real) {
        this.real = real;
    }

    /** header(name, value): replaces any value of that name. */
    public p_2 m(String name, String value) {
        real.header(name, value);
        return this;
    }

    /** build. */
    public N.j_2 a() {
        return new N.j_2(real.build());
    }
}
