/*
 * Immutable set of four lifecycle flags with value equality, hashing and toString.
 */
package app.player;

public final class YlLifecycleState {
    public final boolean playbackIntended;
    public final boolean focusPaused;
    public final boolean resourcesReleased;
    public final boolean disposed;

    public YlLifecycleState(boolean playbackIntended, boolean focusPaused, boolean resourcesReleased, boolean disposed) {
        this.playbackIntended = playbackIntended;
        this.focusPaused = focusPaused;
        this.resourcesReleased = resourcesReleased;
        this.disposed = disposed;
    }

    // Flags whose bit is set in the mask are taken from the given state; disposed is otherwise set to true.
    public static YlLifecycleState copy(YlLifecycleState state, boolean playbackIntended, boolean focusPaused, boolean resourcesReleased, int mask) {
        // For example, copy(s, true, false, false, 14) gives playbackIntended true and takes
        // focusPaused, resourcesReleased and disposed from s. Mask 0 takes all three flags from
        // the arguments and sets disposed to true.
        if ((mask & 1) != 0) {
            playbackIntended = state.playbackIntended;
        }
        if ((mask & 2) != 0) {
            focusPaused = state.focusPaused;
        }
        if ((mask & 4) != 0) {
            resourcesReleased = state.resourcesReleased;
        }
        boolean disposed = (mask & 8) != 0 ? state.disposed : true;
        // With mask 0 the state is never read above, so this call is what throws on a null state.
        state.getClass();
        return new YlLifecycleState(playbackIntended, focusPaused, resourcesReleased, disposed);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof YlLifecycleState)) {
            return false;
        }
        YlLifecycleState ylLifecycleState = (YlLifecycleState) obj;
        return this.playbackIntended == ylLifecycleState.playbackIntended && this.focusPaused == ylLifecycleState.focusPaused && this.resourcesReleased == ylLifecycleState.resourcesReleased && this.disposed == ylLifecycleState.disposed;
    }

    public final int hashCode() {
        // Combines the four flags with multiplier 31, matching the fields compared in equals.
        return Boolean.hashCode(this.disposed) + ((Boolean.hashCode(this.resourcesReleased) + ((Boolean.hashCode(this.focusPaused) + (Boolean.hashCode(this.playbackIntended) * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "YlLifecycleState(playbackIntended=" + this.playbackIntended + ", focusPaused=" + this.focusPaused + ", resourcesReleased=" + this.resourcesReleased + ", disposed=" + this.disposed + ")";
    }
}
