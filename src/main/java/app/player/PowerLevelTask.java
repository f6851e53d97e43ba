/*
 * Reacts to a numeric level with two thresholds. A level of 20 or more hides and suspends
 * playback, 10 through 19 shrinks the buffer of an active session, and anything lower does
 * nothing. Both branches read owner.session directly, so a missing session is a no-op rather than
 * an error.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PowerLevelTask implements Function0 {
    public final int level;
    public final Media3Player owner;

    public PowerLevelTask(int level, Media3Player owner) {
        this.level = level;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int level = this.level;
        Media3Player owner = this.owner;
        if (level >= 20) {
            PlaybackSession session = owner.session;
            if (session == null) {
                return Unit.INSTANCE;
            }
            if (session.destroyed) {
                return Unit.INSTANCE;
            }
            session.focus.resolveLifecycleAction(LifecycleEvent.UI_HIDDEN);
            session.suspendPlayback();
            return Unit.INSTANCE;
        }
        if (level >= 10) {
            PlaybackSession session = owner.session;
            // Only an active session is trimmed: one that is present, not destroyed, started and
            // not stopped.
            if (session == null || session.destroyed || !session.sessionStarted || session.stopped) {
                return Unit.INSTANCE;
            }
            BufferProfileLoadControl loadControl = session.loadControl;
            synchronized (loadControl) {
                // While dirty is set, repeated calls keep the current profile instead of shrinking
                // it again.
                if (!loadControl.dirty) {
                    loadControl.dirty = true;
                    BufferProfile profile = loadControl.defaultProfile;
                    // Shrink the buffer to three quarters of the base profile.
                    loadControl.activeProfile = BufferProfile.withMaxBuffer(profile, (profile.maxBufferMs / 4) * 3);
                    // The allocator's target follows the new maximum before the allocator is
                    // trimmed.
                    loadControl.allocator.setTargetBufferSize(loadControl.activeProfile.maxBufferMs);
                    loadControl.allocator.trim();
                }
            }
            session.evaluateAdaptation(true);
            session.publishState();
        }
        return Unit.INSTANCE;
    }
}
