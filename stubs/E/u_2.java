// Stand-in for media3's Format: id a, label b, language d, bitrate k, codecs l, MIME type p, width w, height x, frame rate B (-1 unknown), pixel ratio.
package E;

public final class u_2 {
    public final String a;
    public final String b;
    public final String d;
    public final int k;
    public final String l;
    public final String p;
    public final int w;
    public final int x;
    public final float B;
    public float pixelWidthHeightRatio = 1f;

    public u_2(String id, String label, String language, int bitrate, String codecs, String mimeType, int width, int height, float frameRate) {
        this.a = id;
        this.b = label;
        this.d = language;
        this.k = bitrate;
        this.l = codecs;
        this.p = mimeType;
        this.w = width;
        this.x = height;
        this.B = frameRate;
    }
}
