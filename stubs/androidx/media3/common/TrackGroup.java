// Stand-in for media3's TrackGroup: its track type (1 audio, 2 video, 3 text) and its formats.
package androidx.media3.common;

public final class TrackGroup {
    public final int type;
    public final Format[] formats;

    /**
     * The type is given here; media3 derives it from the formats' MIME types.
     */
    public TrackGroup(int type, Format... formats) {
        this.type = type;
        this.formats = formats;
    }
}
