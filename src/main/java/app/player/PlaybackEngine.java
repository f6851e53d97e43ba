package app.player;

import app.bridge2.VideoConstraintsMessage;

/**
 * Contract for a playback backend. Suspending calls take a continuation, and runUnit treats
 * COROUTINE_SUSPENDED as "not finished yet".
 */
public interface PlaybackEngine {
    Object applyConfig(LeaseRenewal leaseRenewal);

    Object applyConstraint(PlayerConstraint playerConstraint);

    T2.B_2 getEventFlow();

    Object handleCommand(int i, RetryDelay retryDelay);

    boolean isPlaying();

    Object load(SurfaceProvider surfaceProvider, C2.b_2 continuation);

    Object prepare(C2.b_2 continuation);

    Object refresh(C2.b_2 continuation);

    Object release(C2.b_2 continuation);

    /**
     * restore takes an A2.d_2 continuation, unlike the C2.b_2 that the other suspending calls
     * take.
     */
    Object restore(RestorePoint restorePoint, SurfaceProvider surfaceProvider, A2.d_2 continuation);

    Object seekTo(long j, C2.b_2 continuation);

    Object selectTrack(VideoConstraintsMessage videoConstraintsMessage, C2.b_2 continuation);

    Object sendRequest(PlayerRequest playerRequest);

    Object setAudioLanguage(String str, C2.b_2 continuation);

    void setListener(SourceCallback sourceCallback);

    Object setSpeed(double d, C2.b_2 continuation);

    Object setVolume(double d, C2.b_2 continuation);

    Object startPlayback(C2.b_2 continuation);

    Object stop(C2.b_2 continuation);

    /**
     * Runs initialize and drops its result. COROUTINE_SUSPENDED is passed through so the caller
     * suspends, and anything else becomes w2.h_2.a.
     */
    default Object runUnit(PlaybackGateContinuation playbackGateContinuation) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        Object initialize = initialize(playbackGateContinuation);
        return initialize == coroutineSingletons ? coroutineSingletons : w2.h_2.a;
    }

    Object initialize(C2.b_2 continuation);
}
