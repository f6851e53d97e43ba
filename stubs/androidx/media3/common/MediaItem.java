// Stand-in for media3's MediaItem: the id and where the media is.
package androidx.media3.common;

import media.LocalConfig;

public final class MediaItem {
    public final String mediaId;
    public final LocalConfig localConfiguration;

    public MediaItem(String mediaId, Object clipping, LocalConfig localConfiguration, Object live, Object metadata, Object request) {
        this.mediaId = mediaId;
        this.localConfiguration = localConfiguration;
    }
}
