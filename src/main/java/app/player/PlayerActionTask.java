/*
 * Runs one player command, chosen by mode at construction, against the owner's playback session
 * and returns Unit or a result. The commands are play, full stop, pause, jump to live,
 * snapshot-and-suspend, hide, transient focus loss, foreground, reload, release, an activity query
 * and surface detach. Release reads owner.session directly, so it also works when there is no
 * session; every other mode calls requirePlayback. Several modes first pass a LifecycleEvent to
 * session.focus and then drive the ExoPlayer, whose null checks throw the Kotlin
 * uninitialized-property exception if it was never set.
 */
package app.player;

import android.view.Surface;

import androidx.media3.common.BasePlayer;
import androidx.media3.common.C;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import java.util.ArrayList;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;

public final class PlayerActionTask implements Function0 {
    /**
     * Values 0 through 10 pick the numbered commands; any other value detaches the output surface.
     */
    public final int mode;
    public final Media3Player owner;

    public PlayerActionTask(int mode, Media3Player owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Play: cancels any focus grace timeout posted by the transient-loss mode and reports
            // USER_PLAY. It starts the session only when it has not started yet, so a repeated
            // play only resumes; it then sets playWhenReady and publishes the new state.
            case 0: {
                PlaybackSession session = this.owner.requirePlayback();
                session.cancelFocusGraceTimeout();
                session.focus.resolveLifecycleAction(LifecycleEvent.USER_PLAY);
                if (!session.sessionStarted) {
                    session.start();
                }
                ExoPlayerImpl exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // updatePlayWhenReady is an internal call, so the application-thread check is made
                // explicitly before it.
                exoPlayer.verifyApplicationThread();
                exoPlayer.updatePlayWhenReady(1, true);
                session.publishState();
                return Unit.INSTANCE;
            }
            // Stop: returns the session to an idle, unstarted state while keeping the ExoPlayer
            // instance, which is stopped and emptied rather than released.
            case 1: {
                PlaybackSession session = this.owner.requirePlayback();
                SurfaceState surfaceState = session.surfaceState;
                // The generation is bumped and resetting stays true until every field below is
                // reset, then state is published once; stopped then keeps later events out.
                long generation = session.generation + 1L;
                session.resetting = true;
                session.generation = generation;
                session.focus.resolveLifecycleAction(LifecycleEvent.USER_PAUSE);
                session.watchdog.disarm();
                // Removes every pending callback and message on the main handler, including a
                // posted focus grace timeout, so nothing queued before the stop runs after it.
                session.main.removeCallbacksAndMessages(null);
                // The sink's bound receiver, when there is one, is told about the stop before any
                // fields are cleared.
                Media3Player boundEngine = (Media3Player) ((async.ReceiverReference) session.sink).getBoundReceiver();
                if (boundEngine != null) {
                    boundEngine.onStop();
                }
                session.firstFrameRendered = false;
                session.liveSource = false;
                session.pausePositionMs = 0L;
                session.needsSeekToStart = false;
                session.sessionStarted = false;
                BasePlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.pause();
                ExoPlayerImpl exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer.stop();
                ExoPlayerImpl stoppedPlayer = session.exoPlayer;
                if (stoppedPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // Removes every media item; Media3 clamps the end index to the playlist size, so
                // MAX_VALUE covers the whole playlist.
                stoppedPlayer.removeMediaItems(0, Integer.MAX_VALUE);
                // The detach action is queued on the player thread and only outputSurface is
                // cleared; surfaceState.surface stays recorded.
                Surface attached = surfaceState.outputSurface;
                if (attached != null) {
                    session.runOnPlayerThread(new SurfaceUpdateAction(session, attached, 0));
                    surfaceState.outputSurface = null;
                }
                DefaultTrackSelector trackSelector = session.trackSelector;
                DefaultTrackSelector.Parameters parameters = trackSelector.parameters;
                // Copies the current parameters, empties the track-selection overrides and sets
                // them back, so every other selector setting survives the stop.
                DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(parameters);
                builder.overrides.clear();
                trackSelector.setParameters(new DefaultTrackSelector.Parameters(builder));
                session.sessionStats = new SessionStats();
                session.stalled = false;
                session.stallEventCount = 0;
                session.stallStartMs = 0L;
                session.errorCode = null;
                session.videoWidth = 0;
                session.videoHeight = 0;
                session.videoFormat = null;
                session.droppedFrameCount = 0;
                session.audioFormat = null;
                session.mediaInfo = null;
                EmptyList emptyList = EmptyList.INSTANCE;
                session.tracks = emptyList;
                // The frame rate goes back to a 30 fps default rather than 0.
                session.currentFrameRate = 30.0f;
                // Adaptation history is cleared so that unhealthy windows and downgrade or
                // live-edge timestamps from the earlier run don't carry over.
                AdaptationState policy = session.adaptationPolicy;
                policy.unhealthyWindows = 0;
                policy.lastDowngradeMs = null;
                policy.lastLiveEdgeSeekMs = null;
                session.lastSnapshot = null;
                session.lastUpdateMs = 0L;
                session.pendingEvents.clear();
                session.videoTracks = emptyList;
                session.audioTracks = emptyList;
                session.videoSize = VideoSize.UNKNOWN;
                session.retryAttempt = 0;
                session.rebufferCount = 0;
                session.totalBufferedMs = 0L;
                session.status = "idle";
                session.resetting = false;
                session.publishState();
                session.stopped = true;
                return Unit.INSTANCE;
            }
            // Pause: unlike stop, this keeps the media, position and session fields. It only
            // cancels the grace timeout, reports USER_PAUSE, disarms the watchdog and pauses the
            // player.
            case 2: {
                PlaybackSession session = this.owner.requirePlayback();
                session.cancelFocusGraceTimeout();
                session.focus.resolveLifecycleAction(LifecycleEvent.USER_PAUSE);
                session.watchdog.disarm();
                BasePlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.pause();
                return Unit.INSTANCE;
            }
            case 3: {
                PlaybackSession session = this.owner.requirePlayback();
                // Non-live content needs player.isCurrentMediaItemLive() to be true, otherwise the request fails with
                // POLICY_UNSUPPORTED.
                if (!session.liveSource) {
                    BasePlayer player = session.exoPlayer;
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    if (!player.isCurrentMediaItemLive()) {
                        throw new PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED);
                    }
                }
                // A started session seeks at once and clears the deferred flag. An unstarted one
                // only records needsSeekToStart and publishes state, and mode 4 treats that flag
                // as being at the live edge.
                if (session.sessionStarted) {
                    session.needsSeekToStart = false;
                    ExoPlayerImpl exoPlayer = session.exoPlayer;
                    if (exoPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    // Seek to the default position of the current item.
                    exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), C.TIME_UNSET, false);
                } else {
                    session.needsSeekToStart = true;
                    session.publishState();
                }
                return Unit.INSTANCE;
            }
            // Snapshot: builds a RestorePoint of position, live-edge flag, play intent, selected
            // tracks, speed, volume and configured size and bitrate caps. It then suspends the
            // session if it is active, and returns the snapshot in either case.
            case 4: {
                Media3Player owner = this.owner;
                PlaybackSession session = owner.requirePlayback();
                long position;
                if (session.sessionStarted) {
                    ExoPlayerImpl exoPlayer = session.exoPlayer;
                    if (exoPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    // Negative player positions clamp to 0; before start, the saved
                    // pausePositionMs is used instead.
                    position = Math.max(0L, exoPlayer.getCurrentPosition());
                } else {
                    position = session.pausePositionMs;
                }
                boolean atLiveEdge;
                if (!session.needsSeekToStart) {
                    Number offset = session.liveOffsetMs();
                    // An offset of at most 2000 ms counts as being at the edge: 1500 gives true,
                    // 2500 gives false, and a null offset gives false.
                    atLiveEdge = offset != null && offset.longValue() <= 2000L;
                } else {
                    atLiveEdge = true;
                }
                // RestorePoint receives !userPaused, which is playbackIntended itself.
                boolean userPaused = !((YlLifecycleState) session.focus.delegate).playbackIntended;
                app.bridge2.TrackMessage selectedAudioTrack = null;
                // Only the first selected audio track is kept, as its id, or null when none is
                // selected; for video, the ids of every selected track are kept.
                for (Object track : (Iterable) session.audioTracks) {
                    if (((app.bridge2.TrackMessage) track).isSelected) {
                        selectedAudioTrack = (app.bridge2.TrackMessage) track;
                        break;
                    }
                }
                String selectedId = selectedAudioTrack != null ? selectedAudioTrack.id : null;
                ArrayList selectedVideoTracks = new ArrayList<>();
                for (Object track : (Iterable) session.videoTracks) {
                    if (((app.bridge2.TrackMessage) track).isSelected) {
                        selectedVideoTracks.add(track);
                    }
                }
                // The id list is presized to the number of selected video tracks.
                ArrayList videoTrackIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedVideoTracks, 10));
                for (Object track : selectedVideoTracks) {
                    videoTrackIds.add(((app.bridge2.TrackMessage) track).id);
                }
                double speed = session.playbackSpeed;
                ExoPlayerImpl exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer.verifyApplicationThread();
                double volume = exoPlayer.volume;
                Integer widthLimit = session.cfg.maxWidth;
                // Each configured cap widens from Integer to Long, and an unset cap stays null.
                Long maxWidth = widthLimit != null ? Long.valueOf(widthLimit.intValue()) : null;
                Integer heightLimit = session.cfg.maxHeight;
                Long maxHeight = heightLimit != null ? Long.valueOf(heightLimit.intValue()) : null;
                Integer bitrateLimit = session.cfg.maxBitrate;
                Long maxBitrate = bitrateLimit != null ? Long.valueOf(bitrateLimit.intValue()) : null;
                RestorePoint restorePoint = new RestorePoint(position, atLiveEdge, !userPaused, selectedId, videoTrackIds, speed, volume, maxWidth, maxHeight, maxBitrate);
                // This is the same activity test that mode 10 reports: not destroyed, started and
                // not stopped. Otherwise suspendPlayback is skipped.
                PlaybackSession current = owner.requirePlayback();
                if (!current.destroyed && current.sessionStarted && !current.stopped) {
                    current.suspendPlayback();
                }
                return restorePoint;
            }
            // Hide: ignored on a destroyed session; otherwise it reports UI_HIDDEN and suspends.
            // This matches PowerLevelTask at level 20 and above, which also tolerates a null
            // session.
            case 5: {
                PlaybackSession session = this.owner.requirePlayback();
                if (session.destroyed) {
                    return Unit.INSTANCE;
                }
                session.focus.resolveLifecycleAction(LifecycleEvent.UI_HIDDEN);
                session.suspendPlayback();
                return Unit.INSTANCE;
            }
            case 6: {
                PlaybackSession session = this.owner.requirePlayback();
                // Acts only when the lifecycle resolver answers PAUSE_KEEP_RESOURCES; any other
                // answer returns without touching the player.
                if (session.focus.resolveLifecycleAction(LifecycleEvent.FOCUS_TRANSIENT_LOSS) != ReleaseAction.PAUSE_KEEP_RESOURCES) {
                    return Unit.INSTANCE;
                }
                // The earlier grace timeout is cancelled, the player pauses, and a new timeout is
                // posted on the main handler to run 3000 ms later.
                session.cancelFocusGraceTimeout();
                session.watchdog.disarm();
                BasePlayer player = session.exoPlayer;
                if (player == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.pause();
                session.main.postDelayed(session.focusGraceTimeout, 3000L);
                return Unit.INSTANCE;
            }
            // Foreground: ignored on a destroyed session. Otherwise it resets the load control's
            // buffer profile, which PowerLevelTask may have shrunk, and starts the session.
            case 7: {
                PlaybackSession session = this.owner.requirePlayback();
                if (session.destroyed) {
                    return Unit.INSTANCE;
                }
                session.focus.resolveLifecycleAction(LifecycleEvent.FOREGROUND);
                session.loadControl.resetProfile();
                session.start();
                return Unit.INSTANCE;
            }
            // Reload: a new CompletableDeferred is stored in reloadState before loadSource runs,
            // and it is returned for the caller to await. Any deferred already in the slot is
            // replaced here, not completed.
            case 8: {
                Media3Player owner = this.owner;
                relay.PendingSlot reloadState = owner.reloadState;
                reloadState.pending = CompletableDeferredKt.CompletableDeferred((Job) null);
                PlaybackSession session = owner.requirePlayback();
                session.loadSource();
                session.publishState();
                return (CompletableDeferred) reloadState.pending;
            }
            // Release: returns whether teardown succeeded. With no session it releases the owner's
            // placeholder output, if there is one, and returns true. A session that is already
            // destroyed returns the stored playerHealthy value, so repeated calls report the same
            // result.
            case 9: {
                boolean released = true;
                Media3Player owner = this.owner;
                PlaybackSession session = owner.session;
                if (session == null) {
                    PlaceholderOutput pendingRelease = owner.placeholderOutput;
                    if (pendingRelease != null) {
                        pendingRelease.release();
                    }
                } else {
                    SurfaceState surfaceState = session.surfaceState;
                    HealthFlag releaseResult = session.playerHealthy;
                    if (session.destroyed) {
                        released = releaseResult.value;
                    } else {
                        session.focus.resolveLifecycleAction(LifecycleEvent.DISPOSE);
                        session.watchdog.disarm();
                        // The session is marked destroyed and its generation bumped first, and the
                        // main handler is emptied, so callbacks queued earlier do not run.
                        session.destroyed = true;
                        session.generation += 1L;
                        session.cancelFocusGraceTimeout();
                        session.main.removeCallbacksAndMessages(null);
                        if (session.exoPlayer != null) {
                            // Detach and player release sit in separate try blocks, so a failed
                            // detach still lets release run; either failure only clears
                            // playerHealthy.
                            try {
                                Surface attached = surfaceState.outputSurface;
                                if (attached != null) {
                                    PlaybackSession.detachSurface(session, attached);
                                    surfaceState.outputSurface = null;
                                }
                            } catch (Throwable th) {
                                releaseResult.value = false;
                            }
                            try {
                                ExoPlayerImpl exoPlayer = session.exoPlayer;
                                if (exoPlayer == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                                    throw null;
                                }
                                exoPlayer.release();
                            } catch (Throwable th2) {
                                releaseResult.value = false;
                            }
                        }
                        Media3Player boundEngine = (Media3Player) ((async.ReceiverReference) session.sink).getBoundReceiver();
                        if (boundEngine != null) {
                            boundEngine.onDispose();
                        }
                        // Surface resources are freed only while playerHealthy is still true;
                        // after any failure they are left in place and false is returned.
                        if (!releaseResult.value) {
                            released = false;
                        } else {
                            PlaceholderOutput pending = surfaceState.pendingSource;
                            if (pending != null) {
                                pending.release();
                            }
                            surfaceState.pendingSource = null;
                            surfaceState.surface = null;
                            surfaceState.outputSurface = null;
                            if (surfaceState.ready) {
                                surfaceState.ready = false;
                                surfaceState.config.release();
                            }
                        }
                    }
                }
                return Boolean.valueOf(released);
            }
            // Activity query: true only for a session that is not destroyed, has started and is
            // not stopped.
            case 10: {
                PlaybackSession session = this.owner.requirePlayback();
                boolean active = false;
                if (!session.destroyed && (session.sessionStarted && !session.stopped)) {
                    active = true;
                }
                return Boolean.valueOf(active);
            }
            // Detaches the output surface, if one is attached, and clears outputSurface while
            // surfaceState.surface stays recorded. This calls detachSurface directly, where stop
            // posts a SurfaceUpdateAction.
            default: {
                PlaybackSession session = this.owner.requirePlayback();
                SurfaceState surfaceState = session.surfaceState;
                Surface attached = surfaceState.outputSurface;
                if (attached != null) {
                    PlaybackSession.detachSurface(session, attached);
                    surfaceState.outputSurface = null;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
