// Stand-in for media3's PlaybackParameters: speed a and pitch b.
package E;

public final class P_2 {
    public static final P_2 DEFAULT = new P_2(1f, 1f);
    public final float a;
    public final float b;

    public P_2(float speed, float pitch) {
        this.a = speed;
        this.b = pitch;
    }
}
