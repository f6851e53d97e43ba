// Stand-in for media3's ExoPlayer, for its Builder: what the player is built from.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.google.common.base.Supplier;

public interface ExoPlayer {
    final class Builder {
        public final Context context;
        public final DefaultRenderersFactory renderersFactory;
        public boolean buildCalled;
        /**
         * Null until set; media3 defaults to the current or main looper.
         */
        public Looper looper;
        public Supplier<DefaultTrackSelector> trackSelectorSupplier;
        public Supplier<LoadControl> loadControlSupplier;

        public Builder(Context context, DefaultRenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }
    }
}
