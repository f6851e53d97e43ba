// Stand-in for media3's TrackSelectionOverride: selects track b of group a.
package E;

public final class b0_2 {
    public final a0_2 a;
    public final int b;

    public b0_2(a0_2 group, int trackIndex) {
        this.a = group;
        this.b = trackIndex;
    }
}
