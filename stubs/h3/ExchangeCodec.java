package h3;

import java.io.IOException;
import okhttp3.Response;

/** A wrapper of okhttp's okhttp3.internal.http.ExchangeCodec; its HTTP/2 failures come out as j3.StreamResetException and j3.ConnectionShutdownException. */
public final class ExchangeCodec {
    public final okhttp3.internal.http.ExchangeCodec real;

    public ExchangeCodec(okhttp3.internal.http.ExchangeCodec real) {
        this.real = real;
    }

    public c3.ResponseBuilder readResponseHeaders(boolean expectContinue) throws IOException {
        try {
            Response.Builder builder = real.readResponseHeaders(expectContinue);
            return builder != null ? new c3.ResponseBuilder(builder) : null;
        } catch (okhttp3.internal.http2.StreamResetException e) {
            throw new j3.StreamResetException(e);
        } catch (okhttp3.internal.http2.ConnectionShutdownException e) {
            throw new j3.ConnectionShutdownException(e);
        }
    }

    public g3.RealConnection connection() {
        return new g3.RealConnection(real.getConnection());
    }
}
