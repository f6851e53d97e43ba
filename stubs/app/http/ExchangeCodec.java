package app.http;

import java.io.IOException;
import okhttp3.Response;

/** A wrapper of okhttp's okhttp3.internal.http.ExchangeCodec; its HTTP/2 failures come out as app.http.StreamResetException and app.http.ConnectionShutdownException. */
public final class ExchangeCodec {
    public final okhttp3.internal.http.ExchangeCodec real;

    public ExchangeCodec(okhttp3.internal.http.ExchangeCodec real) {
        this.real = real;
    }

    public app.http.ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException {
        try {
            Response.Builder builder = real.readResponseHeaders(expectContinue);
            return builder != null ? new app.http.ResponseBuilder(builder) : null;
        } catch (okhttp3.internal.http2.StreamResetException e) {
            throw new app.http.StreamResetException(e);
        } catch (okhttp3.internal.http2.ConnectionShutdownException e) {
            throw new app.http.ConnectionShutdownException(e);
        }
    }

    public app.http.RealConnection connection() {
        // Wraps anew on each call, so results differ by identity, unlike okhttp's one connection.
        return new app.http.RealConnection(real.getConnection());
    }
}
