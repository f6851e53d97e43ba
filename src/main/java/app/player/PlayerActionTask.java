package app.player;

import android.view.Surface;

import java.util.ArrayList;

/**
 * Each mode is a separate player action; every mode except 9 first requires a live session.
 */
public final class PlayerActionTask implements J2.a_2 {
    public final int mode;
    public final VideoPlayer2 owner;

    public PlayerActionTask(int discriminator, VideoPlayer2 owner) {
        this.mode = discriminator;
        this.owner = owner;
    }

    @Override
    public final Object b() {
        switch (this.mode) {
            case 0: {
                PlaybackSession session = this.owner.requireSession();
                // Cancelled first so a release scheduled after a transient focus loss cannot tear
                // down the player after this play request.
                session.cancelScheduledRelease();
                session.lifecycle.onEvent(LifecycleEvent.USER_PLAY);
                // Prepared only when needed; an already prepared session is played as is.
                if (!session.prepared) {
                    session.ensurePrepared();
                }
                M.G_2 exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                exoPlayer.V();
                exoPlayer.S(1, true);
                session.refreshProgress();
                return w2.h_2.a;
            }
            case 1: {
                PlaybackSession session = this.owner.requireSession();
                SurfaceState surfaceState = session.surfaceState;
                // The generation is bumped and resetting stays true until every field below is
                // reset, then state is published once.
                long generation = session.generation + 1L;
                session.resetting = true;
                session.stopped = true;
                session.generation = generation;
                session.lifecycle.onEvent(LifecycleEvent.USER_PAUSE);
                session.ticker.b();
                session.handler.removeCallbacksAndMessages(null);
                SessionCallbacks callbacks = (SessionCallbacks) session.callbackRef.b;
                if (callbacks != null) {
                    callbacks.onStop();
                }
                session.hasRenderedFrame = false;
                session.liveStream = false;
                session.resumePositionMs = 0L;
                session.liveEdgeRequested = false;
                session.prepared = false;
                E.i_2 player = session.exoPlayer;
                if (player == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                player.g();
                M.G_2 exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                exoPlayer.P();
                M.G_2 renderer = session.exoPlayer;
                if (renderer == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                renderer.G(0, Integer.MAX_VALUE);
                Surface attached = surfaceState.attachedSurface;
                if (attached != null) {
                    // The attached surface is handed to a detach task and forgotten right away.
                    session.runSurfaceTask(new SurfaceTask(session, attached, 0));
                    surfaceState.attachedSurface = null;
                }
                d0.p_2 trackSelector = session.trackSelector;
                d0.k_2 parameters = trackSelector.e;
                d0.j_2 builder = new d0.j_2(parameters);
                builder.u.clear();
                trackSelector.b(new d0.k_2(builder));
                session.sampleWindow = new android.support.v4.media.session.t_2(24);
                session.stalled = false;
                session.stallCount = 0;
                session.stallStartMs = 0L;
                session.lastError = null;
                session.videoWidth = 0;
                session.videoHeight = 0;
                session.videoFormat = null;
                session.droppedFrames = 0;
                session.audioFormat = null;
                session.mediaInfo = null;
                x2.p_2 emptyList = x2.p_2.j;
                session.tracks = emptyList;
                // Frame rate falls back to 30 until a new format reports one.
                session.frameRate = 30.0f;
                N.p_2 bandwidthMeter = session.bandwidthMeter;
                bandwidthMeter.k = 0;
                bandwidthMeter.l = null;
                bandwidthMeter.m = null;
                session.lastSnapshot = null;
                session.lastUpdateMs = 0L;
                session.pendingEvents.clear();
                session.videoTracks = emptyList;
                session.audioTracks = emptyList;
                session.videoSize = E.l0_2.d;
                session.retryCount = 0;
                session.rebufferCount = 0;
                session.rebufferMs = 0L;
                session.stateName = "idle";
                // Cleared only after all fields are reset, so the published state never shows a
                // half reset.
                session.resetting = false;
                session.publishState();
                return w2.h_2.a;
            }
            case 2: {
                PlaybackSession session = this.owner.requireSession();
                // Pause keeps resources; only the ticker and the player are paused.
                session.cancelScheduledRelease();
                session.lifecycle.onEvent(LifecycleEvent.USER_PAUSE);
                session.ticker.b();
                E.i_2 player = session.exoPlayer;
                if (player == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                player.g();
                return w2.h_2.a;
            }
            case 3: {
                PlaybackSession session = this.owner.requireSession();
                // Non-live content needs player.b() to be true, otherwise the request fails with
                // POLICY_UNSUPPORTED.
                if (!session.liveStream) {
                    E.i_2 player = session.exoPlayer;
                    if (player == null) {
                        K2.h_2.h("exoPlayer");
                        throw null;
                    }
                    if (!player.b()) {
                        throw new PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED);
                    }
                }
                if (session.prepared) {
                    session.liveEdgeRequested = false;
                    M.G_2 exoPlayer = session.exoPlayer;
                    if (exoPlayer == null) {
                        K2.h_2.h("exoPlayer");
                        throw null;
                    }
                    // Seek to the default position of the current item.
                    exoPlayer.h(exoPlayer.o(), -9223372036854775807L, false);
                } else {
                    // Unprepared sessions only remember the request and publish it.
                    session.liveEdgeRequested = true;
                    session.publishState();
                }
                return w2.h_2.a;
            }
            case 4: {
                VideoPlayer2 owner = this.owner;
                PlaybackSession session = owner.requireSession();
                long position;
                if (session.prepared) {
                    M.G_2 exoPlayer = session.exoPlayer;
                    if (exoPlayer == null) {
                        K2.h_2.h("exoPlayer");
                        throw null;
                    }
                    // Clamped so a negative player position is saved as 0.
                    position = Math.max(0L, exoPlayer.q());
                } else {
                    position = session.resumePositionMs;
                }
                boolean atLiveEdge;
                if (!session.liveEdgeRequested) {
                    Number offset = session.liveOffsetMs();
                    // Counts as live edge within 2000 ms. For example, an offset of 1500 gives
                    // true, 2500 gives false, and null gives false.
                    atLiveEdge = offset != null && offset.longValue() <= 2000L;
                } else {
                    atLiveEdge = true;
                }
                boolean userPaused = ((LifecycleState) session.lifecycle.state).userPaused;
                c2.i0_2 selectedVideoTrack = null;
                for (Object track : (Iterable) session.videoTracks) {
                    if (((c2.i0_2) track).i) {
                        selectedVideoTrack = (c2.i0_2) track;
                        break;
                    }
                }
                String selectedId = selectedVideoTrack != null ? selectedVideoTrack.a : null;
                ArrayList selectedAudioTracks = new ArrayList<>();
                for (Object track : (Iterable) session.audioTracks) {
                    if (((c2.i0_2) track).i) {
                        selectedAudioTracks.add(track);
                    }
                }
                ArrayList audioTrackIds = new ArrayList<>(x2.j_2.v0(selectedAudioTracks));
                for (Object track : selectedAudioTracks) {
                    audioTrackIds.add(((c2.i0_2) track).a);
                }
                double speed = session.playbackSpeed;
                M.G_2 exoPlayer = session.exoPlayer;
                if (exoPlayer == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                exoPlayer.V();
                double volume = exoPlayer.W;
                Integer first = session.qualityInfo.a;
                Long bandwidthBps = first != null ? Long.valueOf(first.intValue()) : null;
                Integer second = session.qualityInfo.b;
                Long width = second != null ? Long.valueOf(second.intValue()) : null;
                Integer third = session.qualityInfo.c;
                Long height = third != null ? Long.valueOf(third.intValue()) : null;
                RestorePoint restorePoint = new RestorePoint(position, atLiveEdge, userPaused, selectedId, audioTrackIds, speed, volume, bandwidthBps, width, height);
                PlaybackSession current = owner.requireSession();
                // Resources are released only for an active session. The snapshot is returned
                // either way.
                if (!current.disposed && current.prepared && !current.stopped) {
                    current.releaseResources();
                }
                return restorePoint;
            }
            case 5: {
                PlaybackSession session = this.owner.requireSession();
                if (session.disposed) {
                    return w2.h_2.a;
                }
                // Does nothing after dispose; otherwise it behaves like the UI being hidden.
                session.lifecycle.onEvent(LifecycleEvent.UI_HIDDEN);
                session.releaseResources();
                return w2.h_2.a;
            }
            case 6: {
                PlaybackSession session = this.owner.requireSession();
                // Acts only when the lifecycle answers PAUSE_KEEP_RESOURCES. It then pauses and
                // schedules a release after 3000 ms, which a play request cancels.
                if (session.lifecycle.onEvent(LifecycleEvent.FOCUS_TRANSIENT_LOSS) != ReleaseAction.PAUSE_KEEP_RESOURCES) {
                    return w2.h_2.a;
                }
                session.cancelScheduledRelease();
                session.ticker.b();
                E.i_2 player = session.exoPlayer;
                if (player == null) {
                    K2.h_2.h("exoPlayer");
                    throw null;
                }
                player.g();
                session.handler.postDelayed(session.releaseRunnable, 3000L);
                return w2.h_2.a;
            }
            case 7: {
                PlaybackSession session = this.owner.requireSession();
                if (session.disposed) {
                    return w2.h_2.a;
                }
                session.lifecycle.onEvent(LifecycleEvent.FOREGROUND);
                // The buffer profile is restored before preparing, so low-memory shrinking does
                // not carry over.
                session.adaptivePolicy.restoreProfile();
                session.ensurePrepared();
                return w2.h_2.a;
            }
            case 8: {
                VideoPlayer2 owner = this.owner;
                a1.b_2 reloadState = owner.reloadState;
                // A fresh value is stored before reloading, and that same value is returned.
                reloadState.l = new T2.q_2();
                PlaybackSession session = owner.requireSession();
                session.reloadSource();
                session.refreshProgress();
                return (T2.q_2) reloadState.l;
            }
            case 9: {
                boolean z = true;
                VideoPlayer2 owner = this.owner;
                PlaybackSession session = owner.session;
                // With no session, only the pending release is completed, and the result is true.
                if (session == null) {
                    S.f_2 pendingRelease = owner.pendingRelease;
                    if (pendingRelease != null) {
                        pendingRelease.g();
                    }
                } else {
                    SurfaceState surfaceState = session.surfaceState;
                    I.t_2 releaseResult = session.releaseResult;
                    // A second dispose returns the outcome recorded by the first.
                    if (session.disposed) {
                        z = releaseResult.a;
                    } else {
                        session.lifecycle.onEvent(LifecycleEvent.DISPOSE);
                        session.ticker.b();
                        session.disposed = true;
                        session.generation += 1L;
                        session.cancelScheduledRelease();
                        session.handler.removeCallbacksAndMessages(null);
                        if (session.exoPlayer != null) {
                            try {
                                Surface attached = surfaceState.attachedSurface;
                                if (attached != null) {
                                    PlaybackSession.detachOutput(session, attached);
                                    surfaceState.attachedSurface = null;
                                }
                            } catch (Throwable th) {
                                // Each failing step marks the release as failed but the remaining
                                // steps still run.
                                releaseResult.a = false;
                            }
                            try {
                                M.G_2 exoPlayer = session.exoPlayer;
                                if (exoPlayer == null) {
                                    K2.h_2.h("exoPlayer");
                                    throw null;
                                }
                                exoPlayer.F();
                            } catch (Throwable th2) {
                                releaseResult.a = false;
                            }
                        }
                        SessionCallbacks callbacks = (SessionCallbacks) session.callbackRef.b;
                        if (callbacks != null) {
                            callbacks.onDispose();
                        }
                        // Surface state is cleared and the handoff completed only when every step
                        // succeeded; otherwise false is returned and the surface state is kept.
                        if (!releaseResult.a) {
                            z = false;
                        } else {
                            S.f_2 pending = surfaceState.pendingHandoff;
                            if (pending != null) {
                                pending.g();
                            }
                            surfaceState.pendingHandoff = null;
                            surfaceState.requestedSurface = null;
                            surfaceState.attachedSurface = null;
                            if (surfaceState.listenerPending) {
                                surfaceState.listenerPending = false;
                                surfaceState.listener.g();
                            }
                        }
                    }
                }
                return Boolean.valueOf(z);
            }
            case 10: {
                PlaybackSession session = this.owner.requireSession();
                boolean active = false;
                // Active means not disposed, prepared and not stopped.
                if (!session.disposed && (session.prepared && !session.stopped)) {
                    active = true;
                }
                return Boolean.valueOf(active);
            }
            default: {
                PlaybackSession session = this.owner.requireSession();
                SurfaceState surfaceState = session.surfaceState;
                Surface attached = surfaceState.attachedSurface;
                if (attached != null) {
                    PlaybackSession.detachOutput(session, attached);
                    surfaceState.attachedSurface = null;
                }
                return w2.h_2.a;
            }
        }
    }
}
