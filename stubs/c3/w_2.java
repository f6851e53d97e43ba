package c3;

import okhttp3.Response;

/** okhttp's Response.Builder under its short name. */
public final class w_2 {
    public final Response.Builder real;
    /** exchange. */
    public Object m;

    public w_2(Response.Builder real) {
        this.real = real;
    }
}
