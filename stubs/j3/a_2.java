package j3;

import java.io.IOException;
import okhttp3.internal.http2.ConnectionShutdownException;

/** okhttp's ConnectionShutdownException under its short name. */
public final class a_2 extends IOException {
    public a_2(ConnectionShutdownException cause) {
        super(cause);
    }
}
