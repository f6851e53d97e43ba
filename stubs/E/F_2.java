// Stand-in for media3's MediaItem: the id and where the media is.
package E;

import media.LocalConfig;

public final class F_2 {
    public final String a;
    public final LocalConfig b;

    public F_2(String mediaId, Object clipping, LocalConfig local, Object live, Object metadata, Object request) {
        this.a = mediaId;
        this.b = local;
    }
}
