/*
 * Kotlin no-argument action that changes the video output of the session's ExoPlayer: kind 0
 * detaches a given surface, and other kinds attach one. Both branches require exoPlayer to be set
 * and run the player's application-thread check before touching it.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayerImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import android.view.Surface;
import kotlin.Unit;

public final class SurfaceUpdateAction implements Function0 {
    public final int kind;
    public final PlaybackSession owner;
    public final Surface surface;

    public SurfaceUpdateAction(PlaybackSession owner, Surface surface, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.surface = surface;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    ExoPlayerImpl player = this.owner.exoPlayer;
                    if (player == null) {
                        // Throws when exoPlayer has not been set yet; the throw null after it does
                        // not run.
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    player.verifyApplicationThread();
                    Surface surface = this.surface;
                    // Only detach the surface if it is still the one in use.
                    if (surface != null) {
                        if (surface == player.videoOutput) {
                            player.verifyApplicationThread();
                            // maybeNotifySurfaceSizeChanged only notifies listeners when the size
                            // differs from the last one reported, here 0 by 0.
                            player.setVideoOutputInternal(null);
                            player.maybeNotifySurfaceSizeChanged(0, 0);
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ExoPlayerImpl player = this.owner.exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    player.verifyApplicationThread();
                    Surface surface = this.surface;
                    // A null surface clears the output here, unlike kind 0, which clears only a
                    // matching surface.
                    player.setVideoOutputInternal(surface);
                    // -1 by -1, media3's C.LENGTH_UNSET, marks the new surface's size as not yet
                    // known; a null surface reports 0 by 0 instead.
                    int size = -1;
                    if (surface == null) {
                        size = 0;
                    }
                    player.maybeNotifySurfaceSizeChanged(size, size);
                    return Unit.INSTANCE;
                }
        }
    }
}
