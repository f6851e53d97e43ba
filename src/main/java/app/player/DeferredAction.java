/*
 * Packs one of two deferred jobs into a Function0 whose invoke returns Unit. Kind 0 dispatches
 * NOISY to an AudioFocusController only if the generation it captured still matches. Kind 1 seeks
 * a Media3Player's playback session to a captured position in milliseconds.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A deferred action: either a NOISY dispatch for a focus generation, or a
 * seek of the engine's playback to a position.
 */
public final class DeferredAction implements Function0 {
    public final int kind;
    public final long position;
    public final Object target;

    /**
     * Kind 0 keeps the focus generation in the position field.
     */
    public DeferredAction(long generation, AudioFocusController listener) {
        this.kind = 0;
        this.position = generation;
        this.target = listener;
    }

    public DeferredAction(Media3Player engine, long generation) {
        this.kind = 1;
        this.target = engine;
        this.position = generation;
    }

    @Override
    public Object invoke() {
        switch(kind){
            case 0: {
                AudioFocusController listener =
                    (AudioFocusController) target;

                long generation = position;
                // If the controller's generation has moved on since scheduling, say 3 was captured
                // and the controller is now at 4, the dispatch is dropped.
                if(generation == listener.generation){
                    listener.dispatchFocusChange(AudioFocusChange.NOISY);
                }
                break;
            }
            default: {
                Media3Player engine =
                    (Media3Player) target;

                PlaybackSession playback = engine.requirePlayback();
                long positionMs = position;

                playback.needsSeekToStart = false;
                // Until the session has started there is no player to seek, so the position is
                // stored as the pause position and the state is published again instead.
                if(playback.sessionStarted){
                    ExoPlayerImpl player = playback.exoPlayer;
                    if(player == null){
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    player.seekTo(player.getCurrentMediaItemIndex(), positionMs, false);
                } else {
                    playback.pausePositionMs = positionMs;
                    playback.publishState();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
