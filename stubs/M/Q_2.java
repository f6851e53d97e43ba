// Stand-in for media3's LoadControl.Parameters: buffered duration d (us), speed e, rebuffering f.
package M;

public final class Q_2 {
    public final long d;
    public final float e;
    public final boolean f;

    public Q_2(long bufferedDurationUs, float playbackSpeed, boolean rebuffering) {
        this.d = bufferedDurationUs;
        this.e = playbackSpeed;
        this.f = rebuffering;
    }
}
