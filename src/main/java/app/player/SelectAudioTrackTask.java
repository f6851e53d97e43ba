/*
 * Selects an audio track by id on the owner's current playback session when invoked, returning
 * Unit as a Kotlin Function0.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both modes pass the value to setAudioTrack, so the mode does not change the behavior.
 */
public final class SelectAudioTrackTask implements Function0 {
    public final Media3Player owner;
    public final String value;

    public SelectAudioTrackTask(Media3Player owner, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    /**
     * mode only picks between the two branches in invoke.
     */
    public final int mode;

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                String trackId = this.value;
                // requirePlayback is called at run time, so the track is set on the session
                // current then, not on the one current when the task was built.
                PlaybackSession session = this.owner.requirePlayback();
                session.setAudioTrack(trackId);
                return Unit.INSTANCE;
            }
            default: {
                String trackId = this.value;
                PlaybackSession session = this.owner.requirePlayback();
                session.setAudioTrack(trackId);
                return Unit.INSTANCE;
            }
        }
    }
}
