package app.http;

import java.io.IOException;

/** A wrapper of okhttp's okhttp3.internal.connection.ExchangeFinder. */
public final class ExchangeFinder {
    public final okhttp3.internal.connection.ExchangeFinder real;

    public ExchangeFinder(okhttp3.internal.connection.ExchangeFinder real) {
        this.real = real;
    }

    public void trackFailure(IOException e) {
        real.trackFailure(e);
    }
}
