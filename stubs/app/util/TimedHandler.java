package app.util;

import android.os.Handler;

/** Stand-in for media3's HandlerWrapper: posts on a Handler and drops what is pending. */
public final class TimedHandler {
    public final Handler handler;

    public TimedHandler(Handler handler) {
        this.handler = handler;
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }
}
