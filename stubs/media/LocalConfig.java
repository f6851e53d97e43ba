// Stand-in for media3's MediaItem.LocalConfiguration: the media's URI and MIME type.
package media;

import android.net.Uri;

public final class LocalConfig {
    public final Uri uri;
    public final String mimeType;

    public LocalConfig(Uri uri, String mimeType, Object drm, java.util.List streamKeys, Object subtitles, Object tag, long imageDurationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
