package app.http;

import java.io.IOException;
import okhttp3.OkHttpClient;

/** A wrapper of okhttp's okhttp3.internal.connection.RealCall. */
public final class RealCall {
    public final okhttp3.internal.connection.RealCall real;
    /** As it was when the view was made. */
    public final boolean canceled;
    public final OkHttpClient client;

    public RealCall(okhttp3.internal.connection.RealCall real) {
        this.real = real;
        this.canceled = real.isCanceled();
        this.client = real.getClient();
    }

    /** For the call's current exchange, which the exchange argument stands for. */
    public IOException messageDone(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        // Ignores the exchange argument; okhttp returns e unchanged when the exchange passed is
        // not the call's current one.
        return real.messageDone$okhttp(real.getInterceptorScopedExchange$okhttp(), requestDone, responseDone, e);
    }
}
