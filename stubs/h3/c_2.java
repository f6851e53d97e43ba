package h3;

import java.io.IOException;
import okhttp3.Response;
import okhttp3.internal.http.ExchangeCodec;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

/** okhttp's ExchangeCodec under its short name; its HTTP/2 failures come out as j3.B_2 and j3.a_2. */
public final class c_2 {
    public final ExchangeCodec real;

    public c_2(ExchangeCodec real) {
        this.real = real;
    }

    public c3.w_2 readResponseHeaders(boolean expectContinue) throws IOException {
        try {
            Response.Builder builder = real.readResponseHeaders(expectContinue);
            return builder != null ? new c3.w_2(builder) : null;
        } catch (StreamResetException e) {
            throw new j3.B_2(e);
        } catch (ConnectionShutdownException e) {
            throw new j3.a_2(e);
        }
    }

    public g3.k_2 connection() {
        return new g3.k_2(real.getConnection());
    }
}
