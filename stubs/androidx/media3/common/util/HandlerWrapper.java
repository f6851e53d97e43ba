package androidx.media3.common.util;

import android.os.Handler;

/** Stand-in for media3's HandlerWrapper: posts on a Handler and drops what is pending. */
public final class HandlerWrapper {
    public final Handler handler;

    /**
     * A class here; media3's HandlerWrapper is an interface.
     */
    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
