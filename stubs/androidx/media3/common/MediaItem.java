// Stand-in for media3's MediaItem: the id and where the media is.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
    public final String mediaId;
    public final LocalConfiguration localConfiguration;

    public MediaItem(String mediaId, ClippingConfiguration clipping, LocalConfiguration localConfiguration, LiveConfiguration live, MediaMetadata metadata, RequestMetadata request) {
        // Only the id and local configuration are kept, and LocalConfiguration keeps only URI and
        // MIME type; media3 holds every setting passed in.
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }

    /** The media's URI and MIME type. */
    public static final class LocalConfiguration {
        public final Uri uri;
        public final String mimeType;

        public LocalConfiguration(Uri uri, String mimeType, Object drm, java.util.List streamKeys, Object subtitles, Object tag, long imageDurationMs) {
            this.uri = uri;
            this.mimeType = mimeType;
        }
    }

    /** No live targets are set. */
    public static final class LiveConfiguration {
        public LiveConfiguration(Builder builder) {
        }

        public static final class Builder {
        }
    }

    /** This player does not clip. */
    public static class ClippingConfiguration {
        public ClippingConfiguration(Builder builder) {
        }

        public static final class Builder {
            public Builder(int kind) {
            }
        }
    }

    /** Only EMPTY is used. */
    public static final class RequestMetadata {
        public static final RequestMetadata EMPTY = new RequestMetadata();
    }
}
