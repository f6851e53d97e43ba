// Stand-in for media3's DefaultTrackSelector: holds the selection parameters and tells the player when they change.
package androidx.media3.exoplayer.trackselection;

import android.content.Context;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DefaultTrackSelector {
    public volatile Parameters parameters = new Parameters(new Parameters.Builder(null));
    public Runnable listener;

    /**
     * The context is ignored here; media3 builds its defaults from it, including the display's
     * viewport size.
     */
    public DefaultTrackSelector(Context context) {
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
        // The listener runs on every call here, even for equal parameters; media3 invalidates only
        // when they differ.
        Runnable invalidated = listener;
        if (invalidated != null) {
            invalidated.run();
        }
    }

    /**
     * DefaultTrackSelector.Parameters, the built, unchanging form of its Builder: the video limits, the
     * viewport, the viewport flags g/h, two further flags w/B, the overrides and the disabled track types.
     */
    public static final class Parameters {
        public final int maxVideoWidth, maxVideoHeight, maxVideoFrameRate, maxVideoBitrate, viewportWidth, viewportHeight;
        public final boolean g, h, w, B;
        public final Map<TrackGroup, TrackSelectionOverride> overrides;
        public final Set<Integer> disabledTrackTypes;

        public Parameters(Builder builder) {
            maxVideoWidth = builder.maxVideoWidth; maxVideoHeight = builder.maxVideoHeight; maxVideoFrameRate = builder.maxVideoFrameRate;
            maxVideoBitrate = builder.maxVideoBitrate; viewportWidth = builder.viewportWidth; viewportHeight = builder.viewportHeight;
            g = builder.g; h = builder.h; w = builder.w; B = builder.B;
            overrides = new HashMap<>(builder.overrides);
            disabledTrackTypes = new HashSet<>(builder.disabledTrackTypes);
        }

        /** DefaultTrackSelector.Parameters.Builder. */
        public static final class Builder {
            public int maxVideoWidth = Integer.MAX_VALUE;
            public int maxVideoHeight = Integer.MAX_VALUE;
            public int maxVideoFrameRate = Integer.MAX_VALUE;
            public int maxVideoBitrate = Integer.MAX_VALUE;
            public int viewportWidth = Integer.MAX_VALUE;
            public int viewportHeight = Integer.MAX_VALUE;
            public boolean g;
            public boolean h = true;
            public boolean w;
            public boolean B;
            public final Map<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
            public final Set<Integer> disabledTrackTypes = new HashSet<>();

            /** buildUpon: starts from the given parameters, or the defaults when null. */
            public Builder(Parameters p) {
                if (p != null) {
                    maxVideoWidth = p.maxVideoWidth; maxVideoHeight = p.maxVideoHeight; maxVideoFrameRate = p.maxVideoFrameRate;
                    maxVideoBitrate = p.maxVideoBitrate; viewportWidth = p.viewportWidth; viewportHeight = p.viewportHeight;
                    g = p.g; h = p.h; w = p.w; B = p.B;
                    overrides.putAll(p.overrides);
                    disabledTrackTypes.addAll(p.disabledTrackTypes);
                }
            }
        }
    }
}
