// Stand-in for media3's DefaultTrackSelector.Parameters.Builder: max video width a, height b, frame rate c, bitrate d,
// viewport e x f, viewport flags g/h, further flags w/B, overrides u, disabled track types v.
package d0;

import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class j_2 {
    public int a = Integer.MAX_VALUE;
    public int b = Integer.MAX_VALUE;
    public int c = Integer.MAX_VALUE;
    public int d = Integer.MAX_VALUE;
    public int e = Integer.MAX_VALUE;
    public int f = Integer.MAX_VALUE;
    public boolean g;
    public boolean h = true;
    public boolean w;
    public boolean B;
    public final Map<TrackGroup, TrackSelectionOverride> u = new HashMap<>();
    public final Set<Integer> v = new HashSet<>();

    /** buildUpon: starts from the given parameters, or the defaults when null. */
    public j_2(k_2 p) {
        if (p != null) {
            a = p.a; b = p.b; c = p.c; d = p.d; e = p.e; f = p.f; g = p.g; h = p.h; w = p.w; B = p.B;
            u.putAll(p.u);
            v.addAll(p.v);
        }
    }
}
