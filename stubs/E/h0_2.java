// Stand-in for media3's Tracks: the groups a.
package E;

import com.google.common.collect.ImmutableList;

public final class h0_2 {
    public static final h0_2 EMPTY = new h0_2(ImmutableList.of());
    public final ImmutableList a;

    public h0_2(ImmutableList groups) {
        this.a = groups;
    }
}
