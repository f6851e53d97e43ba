package N;

import okhttp3.Request;

/** okhttp's Request under its short name: c is the URL as a string. */
public final class j_2 {
    public final Request real;
    public final String c;

    public j_2(Request real) {
        this.real = real;
        this.c = real.url().toString();
    }

    /** newBuilder. */
    public B.p_2 e() {
        return new B.p_2(real.newBuilder());
    }
}
