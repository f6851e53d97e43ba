package d3;

import java.net.Socket;
import java.util.concurrent.TimeUnit;
import okhttp3.internal.Util;

/** okhttp's internal Util under its short name. */
public final class b_2 {
    private b_2() {
    }

    /** checkDuration: the duration in milliseconds, rejecting negative or too large ones. */
    public static int b(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }

    /** closeQuietly. */
    public static void d(Socket socket) {
        Util.closeQuietly(socket);
    }
}
