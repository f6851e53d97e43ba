package app.player;

/** A focus change delivered to the audio-focus callbacks. */
public enum AudioFocusChange {
    GAIN,
    LOSS_TRANSIENT,
    DUCK,
    LOSS,
    /**
     * NOISY is dispatched by DeferredAction for a focus generation.
     */
    NOISY;
}
