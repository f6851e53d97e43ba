/*
 * Wraps a media3 PlaceholderSurface together with a fixed OutputIdentity. surface is typed Object,
 * so release() casts it back before releasing it. The holder owns the surface until release() is
 * called.
 */
package app.player;

import android.content.Context;
import androidx.media3.exoplayer.video.PlaceholderSurface;

/**
 * A placeholder output: its surface is rendered to until the app's surface takes over, and its output never
 * reports first frames. release() gives the placeholder up.
 */
public final class PlaceholderOutput {
    public final Object surface;
    public final OutputIdentity output;

    public PlaceholderOutput(Context context) {
        this.surface = new PlaceholderSurface();
        this.output = new OutputIdentity(0L, false);
    }

    public void release() {
        ((PlaceholderSurface) surface).release();
    }
}
