/*
 * Implements Media3's LoadControl from a BufferProfile. The profile's minimum buffer decides when
 * playback may start, its maximum buffer time and byte target decide when loading stops, and its
 * byte target sizes the allocator. activeProfile starts as the constructor's profile, and
 * resetProfile puts the default back, so both decisions read whichever profile is active when they
 * run. No back buffer is kept behind the playhead, and stopping or releasing the player resets the
 * allocator.
 */
package app.player;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import kotlin.jvm.internal.Intrinsics;

public final class BufferProfileLoadControl implements LoadControl {
    public final DefaultAllocator allocator = new DefaultAllocator();
    public BufferProfile defaultProfile;
    /**
     * When set, resetProfile reapplies the default even if activeProfile already equals it.
     */
    public boolean dirty;
    /**
     * Volatile because shouldStartPlayback and shouldContinueLoading read it without a lock, while
     * resetProfile writes it under the object lock.
     */
    public volatile BufferProfile activeProfile;

    public BufferProfileLoadControl(BufferProfile bufferProfile) {
        this.defaultProfile = bufferProfile;
        this.activeProfile = bufferProfile;
        this.allocator.setTargetBufferSize(bufferProfile.targetBufferBytes);
    }

    @Override
    public final long getBackBufferDurationUs(PlayerId playerId) {
        // Zero, together with retainBackBufferFromKeyframe returning false, means no media behind
        // the playback position is kept.
        return 0L;
    }

    @Override
    public final void onTracksSelected(LoadControl.Parameters parameters, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        Intrinsics.checkNotNullParameter(trackGroups, "trackGroups");
        Intrinsics.checkNotNullParameter(trackSelections, "trackSelections");
    }

    @Override
    public final void onStopped(PlayerId playerId) {
        this.allocator.reset();
    }

    @Override
    public final boolean shouldStartPlayback(LoadControl.Parameters parameters) {
        boolean rebuffering;
        // Playback speed is floored at 1. For example, bufferedDurationUs of 3,000,000 at speed 2.0
        // gives 1500, while speed 0.5 counts as 1 and gives 3000.
        long max = (long) ((parameters.bufferedDurationUs / 1000) / Math.max(1.0f, parameters.playbackSpeed));
        if (parameters.rebuffering) {
            rebuffering = true;
        } else {
            rebuffering = false;
        }
        // Read once into a local so a concurrent resetProfile cannot change the profile mid-check.
        // With minBufferMs 2500 and no rebuffering the threshold is 1000, so 1500 buffered ms
        // starts playback; with minBufferMs 500 the threshold is 500 either way.
        BufferProfile profile = this.activeProfile;
        Intrinsics.checkNotNullParameter(profile, "profile");
        // The threshold is minBufferMs, capped at 1000 or at 2000 when parameters.rebuffering is
        // set.
        return max >= Math.min(rebuffering ? 2000L : 1000L, profile.minBufferMs);
    }

    @Override
    public final void onPrepared(PlayerId playerId) {
    }

    @Override
    public final boolean retainBackBufferFromKeyframe(PlayerId playerId) {
        return false;
    }

    @Override
    public final boolean shouldContinueLoading(LoadControl.Parameters parameters) {
        int allocatedBytes;
        // Buffered time in milliseconds, not scaled by speed as in shouldStartPlayback.
        long bufferedMs = parameters.bufferedDurationUs / 1000;
        DefaultAllocator allocator = this.allocator;
        // allocatedCount times individualAllocationSize is read under the allocator lock so both
        // values come from one moment.
        synchronized (allocator) {
            allocatedBytes = allocator.allocatedCount * allocator.individualAllocationSize;
        }
        BufferProfile profile = this.activeProfile;
        Intrinsics.checkNotNullParameter(profile, "profile");
        // Example: with maxBufferMs 50,000 and 20,000 ms buffered, loading goes on only until the
        // allocated bytes reach targetBufferBytes.
        boolean full = allocatedBytes >= profile.targetBufferBytes;
        // Loading continues only while both the time and the byte limits of the active profile are
        // still unmet.
        return bufferedMs < profile.maxBufferMs && !full;
    }

    @Override
    public final void onReleased(PlayerId playerId) {
        this.allocator.reset();
    }

    @Override
    public final Allocator getAllocator(PlayerId playerId) {
        return this.allocator;
    }

    /**
     * Restores the default profile and its allocator byte target, but only if a change is pending
     * or the profile differs.
     */
    public final synchronized void resetProfile() {
        // areEqual compares with equals, so an equal but distinct profile counts as unchanged.
        if (this.dirty || !Intrinsics.areEqual(this.activeProfile, this.defaultProfile)) {
            this.dirty = false;
            this.activeProfile = this.defaultProfile;
            // The allocator target follows the restored profile so that it matches the byte limit
            // shouldContinueLoading checks.
            this.allocator.setTargetBufferSize(this.defaultProfile.targetBufferBytes);
        }
    }
}
