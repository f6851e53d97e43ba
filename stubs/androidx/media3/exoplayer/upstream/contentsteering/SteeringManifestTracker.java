package androidx.media3.exoplayer.upstream.contentsteering;

import android.net.Uri;
import android.os.Handler;
import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

/** Stand-in for media3's SteeringManifestTracker: its state, timer, loader and listeners. */
public final class SteeringManifestTracker {
    public boolean enabled;
    public SteeringManifest lastManifest;
    public Handler eventDispatcher;
    public Uri manifestUri;
    public HandlerWrapper timer;
    public MediaSourceEventListener.EventDispatcher reporter;
    public Loader loader;
    /** Loads the manifest from manifestUri again. */
    public Runnable load;

    public static LoadEventInfo createEvent(ParsingLoadable record, long elapsedRealtimeMs, long loadDurationMs) {
        return new LoadEventInfo(record, elapsedRealtimeMs, loadDurationMs);
    }
}
