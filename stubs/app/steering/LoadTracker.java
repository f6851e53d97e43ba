package app.steering;

import android.net.Uri;
import android.os.Handler;
import app.loader.LoadRecord;
import app.loader.Steering;
import app.metrics.MetricsReporter;
import app.source.LoadEvent;
import app.util.TimedHandler;

/** Stand-in for media3's content-steering manifest tracker: its state, timer, loader and listeners. */
public final class LoadTracker {
    public boolean enabled;
    public Manifest lastManifest;
    public Handler eventDispatcher;
    public Uri manifestUri;
    public TimedHandler timer;
    public MetricsReporter reporter;
    public Steering steering;
    /** Loads the manifest from manifestUri again. */
    public Runnable load;

    public static LoadEvent createEvent(LoadRecord record, long elapsedRealtimeMs, long loadDurationMs) {
        return new LoadEvent(record, elapsedRealtimeMs, loadDurationMs);
    }
}
