/*
 * mainHandler is taken as a Handler but kept as Object, so readers cast it back before posting.
 */
package app.player;

import android.os.Handler;

/** Where focus callbacks are handled: the platform version and the main thread's handler. */
public final class FocusHost {
    public final int sdkVersion;
    public final Object mainHandler;

    public FocusHost(int sdkVersion, Handler mainHandler) {
        this.sdkVersion = sdkVersion;
        this.mainHandler = mainHandler;
    }
}
