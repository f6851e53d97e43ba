package app.http;

import okhttp3.Response;

/** A wrapper of okhttp's Response.Builder. */
public final class ResponseBuilder {
    public final Response.Builder real;
    /**
     * Kept apart from real's own exchange.
     */
    public Object exchange;

    public ResponseBuilder(Response.Builder real) {
        this.real = real;
    }
}
