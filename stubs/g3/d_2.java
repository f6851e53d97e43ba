package g3;

import java.io.IOException;
import okhttp3.internal.connection.ExchangeFinder;

/** okhttp's ExchangeFinder under its short name. */
public final class d_2 {
    public final ExchangeFinder real;

    public d_2(ExchangeFinder real) {
        this.real = real;
    }

    public void trackFailure(IOException e) {
        real.trackFailure(e);
    }
}
