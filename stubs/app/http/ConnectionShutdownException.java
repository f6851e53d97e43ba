package app.http;

import java.io.IOException;

/** A wrapper of okhttp's okhttp3.internal.http2.ConnectionShutdownException. */
public final class ConnectionShutdownException extends IOException {
    public ConnectionShutdownException(okhttp3.internal.http2.ConnectionShutdownException cause) {
        super(cause);
    }
}
