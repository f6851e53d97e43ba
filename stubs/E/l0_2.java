// Stand-in for media3's VideoSize: width a, height b, pixel aspect ratio c.
package E;

public final class l0_2 {
    public static final l0_2 d = new l0_2(0, 0, 1f);
    public final int a;
    public final int b;
    public final float c;

    public l0_2(int width, int height, float pixelWidthHeightRatio) {
        this.a = width;
        this.b = height;
        this.c = pixelWidthHeightRatio;
    }
}
