// Stand-in for media3's MediaMetadata (only EMPTY is used).
package media;

public final class MediaInfo {
    public static final MediaInfo EMPTY = new MediaInfo();
}
