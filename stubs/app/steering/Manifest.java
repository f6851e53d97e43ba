package app.steering;

import android.net.Uri;

/** Stand-in for media3's SteeringManifest: where to load next, and after how long. */
public final class Manifest {
    public final Uri baseUri;
    public final long refreshIntervalUs;

    public Manifest(Uri baseUri, long refreshIntervalUs) {
        this.baseUri = baseUri;
        this.refreshIntervalUs = refreshIntervalUs;
    }
}
