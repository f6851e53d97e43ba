/*
 * Installs a new output surface on the playback session. Mode 0 attaches the surface immediately
 * and records it as surface, output and renderer. It then releases any placeholder and the surface
 * config, and throws any error already recorded on the session. Any other mode is ignored on
 * destroyed or stopped sessions. Otherwise it hands off through a placeholder, attaches directly
 * once started, or only records the surface before start, and it publishes state at the end.
 */
package app.player;

import android.view.Surface;
import androidx.media3.exoplayer.video.PlaceholderSurface;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SurfaceAttachTask implements Function0 {
    public final Surface surface;
    public final Media3Player owner;
    public final OutputIdentity identity;

    public SurfaceAttachTask(Media3Player owner, Surface surface, OutputIdentity identity, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.surface = surface;
        this.identity = identity;
    }

    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                PlaybackSession session = this.owner.requirePlayback();
                SurfaceState surfaceControl = session.surfaceState;
                Surface surfaceBridge = this.surface;
                // Attached before the state is recorded, so if attachSurface throws the recorded
                // surfaces stay unchanged.
                PlaybackSession.attachSurface(session, surfaceBridge);
                surfaceControl.surface = surfaceBridge;
                surfaceControl.outputSurface = surfaceBridge;
                surfaceControl.renderer = this.identity;
                // The placeholder and the surface config are dropped only after the new surface is
                // in place.
                PlaceholderOutput pending = surfaceControl.pendingSource;
                if (pending != null) {
                    pending.release();
                }
                surfaceControl.pendingSource = null;
                if (surfaceControl.ready) {
                    surfaceControl.ready = false;
                    surfaceControl.config.release();
                }
                // A recorded session error is thrown even though the surface is now attached and
                // recorded.
                ErrorCode failure = session.errorCode;
                if (failure != null) {
                    throw new PlaybackFailure(failure);
                }
                return Unit.INSTANCE;
            }
            default: {
                PlaybackSession session = this.owner.requirePlayback();
                Surface surface = this.surface;
                OutputIdentity identity = this.identity;
                if (session.destroyed || session.stopped) {
                    return Unit.INSTANCE;
                }
                SurfaceState owner = session.surfaceState;
                boolean prepared = session.sessionStarted;
                // A bound callable for attachSurface, invoked below with the surface to attach.
                async.ReceiverReference attachSurface = new async.ReceiverReference(
                        1,
                        session,
                        PlaybackSession.class,
                        "attachSurface",
                        "attachSurface(Landroid/view/Surface;)V",
                        0,
                        0,
                        5
                );
                // While a placeholder is in use, the new surface and renderer are only recorded. A
                // started session re-attaches the placeholder's surface as output, and the
                // placeholder itself stays alive.
                PlaceholderOutput pending = owner.pendingSource;
                if (pending != null) {
                    PlaceholderSurface handoffSurface = (PlaceholderSurface) pending.surface;
                    owner.surface = surface;
                    owner.renderer = identity;
                    if (prepared) {
                        attachSurface.invoke(handoffSurface);
                        owner.outputSurface = handoffSurface;
                    }
                } else if (prepared) {
                    attachSurface.invoke(surface);
                    owner.surface = surface;
                    owner.outputSurface = surface;
                    owner.renderer = identity;
                    PlaceholderOutput pending2 = owner.pendingSource;
                    if (pending2 != null) {
                        pending2.release();
                    }
                    owner.pendingSource = null;
                    if (owner.ready) {
                        owner.ready = false;
                        owner.config.release();
                    }
                } else if (owner.outputSurface != null) {
                    throw new IllegalStateException("Replacement requires acknowledged detachment");
                } else {
                    owner.surface = surface;
                    owner.renderer = identity;
                    if (owner.ready) {
                        owner.ready = false;
                        owner.config.release();
                    }
                }
                session.publishState();
                return Unit.INSTANCE;
            }
        }
    }
}
