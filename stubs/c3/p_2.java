package c3;

import okhttp3.HttpUrl;

/** okhttp's HttpUrl under its short name. */
public final class p_2 {
    public final HttpUrl real;

    public p_2(HttpUrl real) {
        this.real = real;
    }

    /** encodedPath. */
    public String b() {
        return real.encodedPath();
    }
}
