/*
 * Implementations receive each change as one AudioFocusChange value.
 */
package app.player;

/** Told of each audio focus change while registered with the AudioFocusController. */
public interface FocusParticipant {
    void onFocusChange(AudioFocusChange change);
}
