package androidx.media3.exoplayer.upstream;

import java.io.IOException;

/** Stand-in for media3's Loader: its DONT_RETRY answer, and release, which ends its work. */
public final class Loader {
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction();

    public boolean released;

    public void release(Runnable callback) {
        released = true;
        // Runs the callback at once on the caller's thread; media3 runs it on its loading thread.
        if (callback != null) {
            callback.run();
        }
    }

    /** Stand-in for media3's Loader.Loadable (type only). */
    public interface Loadable {
    }

    /** Stand-in for media3's Loader.LoadErrorAction (compared by identity). */
    public static final class LoadErrorAction {
    }

    /** Stand-in for media3's Loader.Callback. */
    public interface Callback {
        void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

        LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);

        void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount);

        void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);
    }
}
