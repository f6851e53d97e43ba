// Stand-in for media3's MediaMetadata (only EMPTY is used).
package androidx.media3.common;

public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
