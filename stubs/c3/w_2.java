package c3;

import okhttp3.Response;

/** okhttp's Response.Builder under its short name. */
public final class w_2 {
    public final Response.Builder real;
    public Object exchange;

    public w_2(Response.Builder real) {
        this.real = real;
    }
}
