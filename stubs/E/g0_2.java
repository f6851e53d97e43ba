// Stand-in for media3's Tracks.Group: a group's length a, its TrackGroup b, and which tracks are supported and selected.
package E;

public final class g0_2 {
    public final int a;
    public final a0_2 b;
    public final boolean[] supported;
    public final boolean[] e;

    public g0_2(a0_2 group, boolean[] supported, boolean[] selected) {
        this.a = group.d.length;
        this.b = group;
        this.supported = supported;
        this.e = selected;
    }

    public boolean isTrackSupported(int index) {
        return supported[index];
    }

    public boolean isTrackSelected(int index) {
        return e[index];
    }

    public u_2 getTrackFormat(int index) {
        return b.d[index];
    }
}
