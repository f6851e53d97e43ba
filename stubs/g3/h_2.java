package g3;

import java.io.IOException;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealCall;

/** okhttp's RealCall under its short name. */
public final class h_2 {
    public final RealCall real;
    /** As it was when the view was made. */
    public final boolean canceled;
    public final OkHttpClient client;

    public h_2(RealCall real) {
        this.real = real;
        this.canceled = real.isCanceled();
        this.client = real.getClient();
    }

    /** For the call's current exchange, which the exchange argument stands for. */
    public IOException messageDone(Object exchange, boolean requestDone, boolean responseDone, IOException e) {
        return real.messageDone$okhttp(real.getInterceptorScopedExchange$okhttp(), requestDone, responseDone, e);
    }
}
