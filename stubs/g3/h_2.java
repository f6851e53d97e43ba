package g3;

import java.io.IOException;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealCall;

/** okhttp's RealCall under its short name. */
public final class h_2 {
    public final RealCall real;
    /** canceled, as it was when the view was made. */
    public final boolean v;
    /** client. */
    public final OkHttpClient j;

    public h_2(RealCall real) {
        this.real = real;
        this.v = real.isCanceled();
        this.j = real.getClient();
    }

    /** messageDone for the call's current exchange, which the exchange argument stands for. */
    public IOException g(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        return real.messageDone$okhttp(real.getInterceptorScopedExchange$okhttp(), requestDone, responseDone, e);
    }
}
