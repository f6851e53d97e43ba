package app.player;

import app.bridge2.VideoConstraintsMessage;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Job;

/**
 * Contract for a playback backend. Suspending calls take a continuation, and runUnit treats
 * COROUTINE_SUSPENDED as "not finished yet".
 */
public interface PlaybackEngine {
    Object applyTrackConstraints(Continuation<? super Unit> continuation);

    Object setVideoConstraints(VideoConstraintsMessage videoConstraintsMessage, Continuation<? super Unit> continuation);

    /** Shuts the backend down once; repeated calls return the same job. */
    Job release();

    /** The trim-memory level, passed on unchanged. */
    Object trimMemory(int level, Continuation<? super Unit> continuation);

    /** True while the source has video. */
    boolean hasVideo();

    Object load(SurfaceProvider surfaceProvider, Continuation<? super Unit> continuation);

    Object pauseForFocusLoss(Continuation<? super Unit> continuation);

    Object pause(Continuation<? super Unit> continuation);

    Object selectOutput(Continuation<? super Unit> continuation);

    Object suspendWhileHidden(Continuation<? super Unit> continuation);

    Object setLoop(Continuation<? super Unit> continuation);

    /** Moves to the live edge. */
    Object seekToLiveEdge(Continuation<? super Unit> continuation);

    Object releaseForRestore(Continuation<? super RestorePoint> continuation);

    Object restore(RestorePoint restorePoint, SurfaceProvider surfaceProvider, Continuation<? super Unit> continuation);

    Object setPosition(long positionMs, Continuation<? super Unit> continuation);

    /** Refreshes the output after a configuration change. */
    Object refreshOutput(Continuation<? super Unit> continuation);

    Object selectAudioTrack(String trackId, Continuation<? super Unit> continuation);

    void setCallback(Listener listener);

    Object setSpeed(double speed, Continuation<? super Unit> continuation);

    Object setVolume(double volume, Continuation<? super Unit> continuation);

    Object resume(Continuation<? super Unit> continuation);

    Object stop(Continuation<? super Unit> continuation);

    /**
     * Runs initialize and drops its result. COROUTINE_SUSPENDED is passed through so the caller
     * suspends, and anything else becomes Unit.
     */
    default Object runUnit(Continuation<? super Unit> continuation) {
        Object coroutineSingletons = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object initialize = initialize(continuation);
        return initialize == coroutineSingletons ? coroutineSingletons : Unit.INSTANCE;
    }

    Object initialize(Continuation<? super Unit> continuation);
}
