package androidx.media3.common.util;

/** Stand-in for media3's Log: hands warnings to the platform log. */
public final class Log {
    private Log() {
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
