package c3;

import okhttp3.HttpUrl;

/** okhttp's HttpUrl.Builder under its short name. */
public final class o_2 {
    public final HttpUrl.Builder real = new HttpUrl.Builder();

    /** parse(base, input); a malformed input throws IllegalArgumentException. */
    public o_2 c(p_2 base, String input) {
        real.parse$okhttp(base != null ? base.real : null, input);
        return this;
    }

    /** build. */
    public p_2 a() {
        return new p_2(real.build());
    }
}
