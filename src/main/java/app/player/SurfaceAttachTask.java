package app.player;

import android.view.Surface;

/**
 * Mode 0 attaches the surface immediately and rethrows any fatal session error. Other modes attach
 * depending on preparation and any pending handoff.
 */
public final class SurfaceAttachTask implements J2.a_2 {
    public final Surface surface;
    public final VideoPlayer2 owner;
    public final OutputIdentity identity;

    public SurfaceAttachTask(VideoPlayer2 owner, Surface surface, OutputIdentity identity, int discriminator) {
        this.mode = discriminator;
        this.owner = owner;
        this.surface = surface;
        this.identity = identity;
    }

    public final int mode;

    @Override
    public final Object b() {
        switch (this.mode) {
            case 0: {
                PlaybackSession session = this.owner.requireSession();
                SurfaceState surfaceControl = session.surfaceState;
                Surface surfaceBridge = this.surface;
                // Attached before the state is recorded, so if attachOutput throws the recorded
                // surfaces stay unchanged.
                PlaybackSession.attachOutput(session, surfaceBridge);
                surfaceControl.requestedSurface = surfaceBridge;
                surfaceControl.attachedSurface = surfaceBridge;
                surfaceControl.identity = this.identity;
                // A pending handoff is completed and cleared, and a pending listener is notified
                // only once.
                S.f_2 pending = surfaceControl.pendingHandoff;
                if (pending != null) {
                    pending.g();
                }
                surfaceControl.pendingHandoff = null;
                if (surfaceControl.listenerPending) {
                    surfaceControl.listenerPending = false;
                    surfaceControl.listener.g();
                }
                // Checked after the state update, so the surface is recorded even when the call
                // then fails.
                ErrorCode failure = session.fatalError;
                if (failure != null) {
                    throw new PlaybackFailure(failure);
                }
                return w2.h_2.a;
            }
            default: {
                PlaybackSession session = this.owner.requireSession();
                Surface surface = this.surface;
                OutputIdentity identity = this.identity;
                // Disposed or stopped sessions ignore the request.
                if (session.disposed || session.stopped) {
                    return w2.h_2.a;
                }
                SurfaceState owner = session.surfaceState;
                boolean prepared = session.prepared;
                T2.b0_2 attachSurface = new T2.b0_2(
                        1,
                        session,
                        PlaybackSession.class,
                        "attachSurface",
                        "attachSurface(Landroid/view/Surface;)V",
                        0,
                        0,
                        5
                );
                S.f_2 pending = owner.pendingHandoff;
                // While a handoff is pending, the handoff's surface is attached and the requested
                // one is only recorded.
                if (pending != null) {
                    h0.n_2 handoffSurface = (h0.n_2) pending.k;
                    owner.requestedSurface = surface;
                    owner.identity = identity;
                    if (prepared) {
                        attachSurface.a(handoffSurface);
                        owner.attachedSurface = handoffSurface;
                    }
                } else if (prepared) {
                    attachSurface.a(surface);
                    owner.requestedSurface = surface;
                    owner.attachedSurface = surface;
                    owner.identity = identity;
                    S.f_2 pending2 = owner.pendingHandoff;
                    if (pending2 != null) {
                        pending2.g();
                    }
                    owner.pendingHandoff = null;
                    if (owner.listenerPending) {
                        owner.listenerPending = false;
                        owner.listener.g();
                    }
                } else if (owner.attachedSurface != null) {
                    throw new IllegalStateException("Replacement requires acknowledged detachment");
                } else {
                    owner.requestedSurface = surface;
                    owner.identity = identity;
                    if (owner.listenerPending) {
                        owner.listenerPending = false;
                        owner.listener.g();
                    }
                }
                session.publishState();
                return w2.h_2.a;
            }
        }
    }
}
