// Stand-in for media3's Format: a track's id, label, language, bitrate (-1 unknown), codecs, MIME type, size, frame rate (-1 unknown) and pixel ratio.
package androidx.media3.common;

public final class Format {
    public final String id;
    public final String label;
    public final String language;
    public final int bitrate;
    public final String codecs;
    public final String sampleMimeType;
    public final int width;
    public final int height;
    public final float frameRate;
    /**
     * Mutable here and 1 by default; media3 sets it once through Format.Builder.
     */
    public float pixelWidthHeightRatio = 1f;

    public Format(String id, String label, String language, int bitrate, String codecs, String sampleMimeType, int width, int height, float frameRate) {
        this.id = id;
        this.label = label;
        this.language = language;
        this.bitrate = bitrate;
        this.codecs = codecs;
        this.sampleMimeType = sampleMimeType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
