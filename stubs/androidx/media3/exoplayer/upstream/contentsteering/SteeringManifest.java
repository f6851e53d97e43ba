package androidx.media3.exoplayer.upstream.contentsteering;

import android.net.Uri;

/** Stand-in for media3's SteeringManifest: where to load next, and after how long. */
public final class SteeringManifest {
    public final Uri reloadUri;
    public final long timeToLiveMs;

    public SteeringManifest(Uri reloadUri, long timeToLiveMs) {
        this.reloadUri = reloadUri;
        this.timeToLiveMs = timeToLiveMs;
    }
}
