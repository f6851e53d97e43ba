// Stand-in for media3's DefaultTrackSelector.Parameters: the built, unchanging form of j_2.
package d0;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class k_2 {
    public final int a, b, c, d, e, f;
    public final boolean g, h, w, B;
    public final Map<TrackGroup, TrackSelectionOverride> u;
    public final Set<Integer> v;

    public k_2(j_2 builder) {
        a = builder.a; b = builder.b; c = builder.c; d = builder.d; e = builder.e; f = builder.f;
        g = builder.g; h = builder.h; w = builder.w; B = builder.B;
        u = new HashMap<>(builder.u);
        v = new HashSet<>(builder.v);
    }
}
