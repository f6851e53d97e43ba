package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class AdaptiveTrackSelector implements M.S_2 {
    public final e0.e_2 allocator = new e0.e_2();
    public BufferProfile defaultProfile;
    public boolean dirty;
    /**
     * Volatile because e and h read it without a lock, while resetProfile writes it under the
     * object lock.
     */
    public volatile BufferProfile activeProfile;

    public AdaptiveTrackSelector(BufferProfile bufferProfile) {
        this.defaultProfile = bufferProfile;
        this.activeProfile = bufferProfile;
        this.allocator.c(bufferProfile.targetBufferBytes);
    }

    @Override
    public final long b(N.r_2 playerId) {
        return 0L;
    }

    @Override
    public final void c(M.Q_2 parameters, a0.x0_2 trackGroups, d0.r_2[] trackSelections) {
        Intrinsics.checkNotNullParameter(trackGroups, "trackGroups");
        Intrinsics.checkNotNullParameter(trackSelections, "trackSelections");
    }

    @Override
    public final void d(N.r_2 playerId) {
        this.allocator.b();
    }

    @Override
    public final boolean e(M.Q_2 parameters) {
        boolean rebuffering;
        // Playback speed is floored at 1. For example, d of 3,000,000 at speed 2.0 gives 1500,
        // while speed 0.5 counts as 1 and gives 3000.
        long max = (long) ((parameters.d / 1000) / Math.max(1.0f, parameters.e));
        if (parameters.f) {
            rebuffering = true;
        } else {
            rebuffering = false;
        }
        BufferProfile profile = this.activeProfile;
        Intrinsics.checkNotNullParameter(profile, "profile");
        // The threshold is minBufferMs, capped at 1000 or at 2000 when parameters.f is
        // set.
        return max >= Math.min(rebuffering ? 2000L : 1000L, profile.minBufferMs);
    }

    @Override
    public final void f(N.r_2 playerId) {
    }

    @Override
    public final boolean g(N.r_2 playerId) {
        return false;
    }

    @Override
    public final boolean h(M.Q_2 parameters) {
        int allocatedBytes;
        long bufferedMs = parameters.d / 1000;
        e0.e_2 allocator = this.allocator;
        // m times k is read under the allocator lock so both values come from one moment.
        synchronized (allocator) {
            allocatedBytes = allocator.m * allocator.k;
        }
        BufferProfile profile = this.activeProfile;
        Intrinsics.checkNotNullParameter(profile, "profile");
        boolean full = allocatedBytes >= profile.targetBufferBytes;
        // Loading continues only while both the time and the byte limits of the active profile are
        // still unmet.
        return bufferedMs < profile.maxBufferMs && !full;
    }

    @Override
    public final void i(N.r_2 playerId) {
        this.allocator.b();
    }

    @Override
    public final e0.b_2 j(N.r_2 playerId) {
        return this.allocator;
    }

    /**
     * Restores the default profile and its allocator byte target, but only if a change is pending
     * or the profile differs.
     */
    public final synchronized void resetProfile() {
        if (this.dirty || !Intrinsics.areEqual(this.activeProfile, this.defaultProfile)) {
            this.dirty = false;
            this.activeProfile = this.defaultProfile;
            this.allocator.c(this.defaultProfile.targetBufferBytes);
        }
    }
}
