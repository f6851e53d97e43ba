/*
 * Names the surface, running, audio-focus, user and dispose events; ordinal() follows this
 * declaration order from 0.
 */
package app.player;

public enum LifecycleEvent {

    SURFACE_LOST_FOREGROUND,
    RUNNING_LOW,
    RUNNING_CRITICAL,
    UI_HIDDEN,
    FOREGROUND,
    FOCUS_TRANSIENT_LOSS,
    FOCUS_GAIN,
    FOCUS_GRACE_EXPIRED,
    USER_PLAY,
    USER_PAUSE,
    DISPOSE;

    LifecycleEvent() {
    }

}
