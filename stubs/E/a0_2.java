// Stand-in for media3's TrackGroup: track type c (1 audio, 2 video, 3 text) and its formats d.
package E;

public final class a0_2 {
    public final int c;
    public final u_2[] d;

    public a0_2(int type, u_2... formats) {
        this.c = type;
        this.d = formats;
    }
}
