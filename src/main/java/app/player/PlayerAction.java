/*
 * Packs one of several deferred player operations into a single Function0: kind picks the branch,
 * and target and payload carry that branch's two inputs, cast to the types it expects. Kind 0
 * times out a pending HTTP response. Kind 1 runs an action and then updates a player health flag.
 * Kind 2 restores a saved playback state and returns a deferred. Kind 3 builds the playback
 * session and its ExoPlayer and opens the source paused. Kinds 4 and 5 forward video constraints
 * or a release. Any other kind validates an audio track id. The ExoPlayer calls check the
 * application thread, so those branches must run on the thread of the session's main looper.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Assertions;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.WakeLockManager;
import androidx.media3.exoplayer.WifiLockManager;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import analytics.TrackerState;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.video.PlaceholderSurface;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.DecoderPolicy;
import app.bridge2.LoadInfo;
import app.bridge2.Metrics;
import app.bridge2.PositionMode;
import app.bridge2.SourceFormat;
import app.bridge2.TrackCommand;
import app.bridge2.TrackMessage;
import app.bridge2.VideoConstraintsMessage;
import async.ReceiverReference;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableList;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.okhttp.OkHttpDataSource;
import androidx.media3.extractor.DefaultExtractorsFactory;
import factory.Factories;
import factory.PlayerConfigurationFactory;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Job;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import okhttp3.Call;
import relay.PendingSlot;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public final class PlayerAction implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0 to 5 falls to the audio-track check.
     * The casts of target and payload fail with ClassCastException if they do not match the chosen
     * kind.
     */
    public final int kind;
    /**
     * Meaning and type depend on kind, for example a CompletableFuture for kind 0 or a
     * Media3Player for kinds 2 to 4.
     */
    public final Object target;
    public final Object payload;

    public PlayerAction(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    CompletableFuture response = (CompletableFuture) target;
                    Call call = (Call) payload;
                    // completeExceptionally returns true only if this call moved the future out of
                    // its pending state. The call is cancelled only when the timeout won, so a
                    // response that already arrived keeps its connection.
                    if (response.completeExceptionally(new SocketTimeoutException("Response header deadline"))) {
                        call.cancel();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Function0 action = (Function0) target;
                    PlaybackSession session = (PlaybackSession) payload;
                    // The action runs first, so the error check below sees any playback error the
                    // action caused.
                    action.invoke();
                    ExoPlayerImpl exoPlayer = session.exoPlayer;
                    // Each read of exoPlayer repeats this guard. If the session was never given a
                    // player, it throws UninitializedPropertyAccessException instead of a
                    // NullPointerException.
                    if (exoPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoPlayer.verifyApplicationThread();
                    PlaybackException error = exoPlayer.playbackInfo.playbackError;
                    // Only this one error code marks the player unhealthy; other errors and a null
                    // error leave the flag as it was.
                    if (error != null && error.errorCode == 1003) {
                        session.playerHealthy.value = false;
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Media3Player engine = (Media3Player) target;
                    RestorePoint point = (RestorePoint) payload;
                    PendingSlot frameSource = engine.frameSource;
                    frameSource.getClass();
                    // A fresh deferred replaces any earlier one before the restore starts. The
                    // same object is returned at the end, so the caller waits on this restore and
                    // not on an older one.
                    frameSource.pending = CompletableDeferredKt.CompletableDeferred((Job) null);
                    PlaybackSession session = engine.requirePlayback();
                    Intrinsics.checkNotNullParameter(point, "point");
                    // The saved position and live-edge flag are stored on the session rather than
                    // seeked to here; they are applied by whatever reads them once playback
                    // starts.
                    session.pausePositionMs = point.positionMs;
                    session.needsSeekToStart = point.liveEdge;
                    float speed = session.playbackSpeed = (float) point.speed;
                    ExoPlayerImpl exoPlayer = session.exoPlayer;
                    if (exoPlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoPlayer.verifyApplicationThread();
                    PlaybackParameters parameters = exoPlayer.playbackInfo.playbackParameters;
                    // Only the speed comes from the restore point. The player's current pitch is
                    // read and passed back unchanged, so restoring at speed 1.5 with pitch 1.0
                    // gives parameters (1.5, 1.0).
                    float pitch = parameters.pitch;
                    exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, pitch));
                    double volume = point.volume;
                    ExoPlayerImpl volumePlayer = session.exoPlayer;
                    if (volumePlayer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    // The restore point holds a double, which is narrowed to the float that
                    // setVolume takes.
                    volumePlayer.setVolume((float) volume);
                    Long maxWidth = point.maxWidth;
                    Long maxHeight = point.maxHeight;
                    Long maxBitrate = point.maxBitrate;
                    // Null width, height or bitrate values are passed through as-is inside the
                    // constraints message.
                    session.setVideoConstraints(new VideoConstraintsMessage(maxWidth, maxHeight, maxBitrate));
                    LifecycleEvent lifecycleEvent = point.playbackIntended ?
                            LifecycleEvent.USER_PLAY : LifecycleEvent.USER_PAUSE;
                    session.focus.resolveLifecycleAction(lifecycleEvent);
                    // start is called only after speed, volume, constraints and focus are set, so
                    // playback begins with the restored settings.
                    session.start();
                    return (CompletableDeferred) frameSource.pending;
                }
            case 3:
                {
                    Media3Player engine = (Media3Player) target;
                    Worker worker = (Worker) payload;
                    Context providerContext = engine.context;
                    // The placeholder output is kept on the engine and also wrapped in the
                    // SurfaceState handed to the session, so both refer to the same object.
                    PlaceholderOutput placeholderOutput = new PlaceholderOutput(providerContext);
                    engine.placeholderOutput = placeholderOutput;
                    Context sessionContext = engine.context;
                    SessionIdentity identity = engine.identity;
                    AndroidSourceMessage source = engine.source;
                    LoadInfo loadInfo = engine.loadInfo;
                    // Configuration is derived from the source, load info and engine options
                    // before the session exists, and the session receives it at construction.
                    PlayerConfiguration configuration = PlayerConfigurationFactory.create(source, loadInfo, engine.options);
                    Handler handler = worker.handler;
                    SurfaceState surfaces = new SurfaceState(placeholderOutput);
                    // Session events are delivered back to the engine's receive method through
                    // this reference.
                    ReceiverReference sink = new ReceiverReference(1, engine, Media3Player.class, "receive",
                            "receive(Ldev/ylplayer/yl_player_android/YlEngineEvent;)V", 0, 0, 6);
                    PlaybackSession created = new PlaybackSession(
                            sessionContext, identity, source, loadInfo, configuration,
                            handler, surfaces, sink);
                    engine.session = created;
                    // requirePlayback reads back the session just stored, so everything below
                    // works on that same session.
                    PlaybackSession playback = engine.requirePlayback();
                    Context rendererContext = playback.context;
                    DefaultRenderersFactory rendererFactory = new DefaultRenderersFactory(rendererContext);
                    // With decoder fallback on, the renderer can try another decoder when the
                    // first fails to initialise.
                    rendererFactory.enableDecoderFallback = true;
                    DecoderPolicy mode = playback.requestedDecoderMode;
                    DecoderClassifier classifier = playback.decoderRegistry;
                    DecoderSelector selector = new DecoderSelector(mode, classifier);
                    // Codec choice goes through the session's requested decoder mode and decoder
                    // registry instead of the default selector.
                    rendererFactory.mediaCodecSelector = selector;
                    ExoPlayer.Builder builder = new ExoPlayer.Builder(rendererContext, rendererFactory);
                    Looper looper = playback.main.getLooper();
                    // The builder is single-use. Every setter checks that it is not built yet, and
                    // buildCalled is set just before the player is constructed.
                    Assertions.checkState(!builder.buildCalled);
                    looper.getClass();
                    // The player is bound to the looper of the session's main handler. Every later
                    // verifyApplicationThread call, here and in the other branches, requires that
                    // thread.
                    builder.looper = looper;
                    DefaultTrackSelector trackSelector = playback.trackSelector;
                    Assertions.checkState(!builder.buildCalled);
                    trackSelector.getClass();
                    // The supplier returns the session's own track selector instead of a new one,
                    // so constraint changes made through the session reach this player.
                    Supplier<DefaultTrackSelector> trackSelectorSupplier = () -> trackSelector;
                    builder.trackSelectorSupplier = trackSelectorSupplier;
                    BufferProfileLoadControl loadControl = playback.loadControl;
                    Assertions.checkState(!builder.buildCalled);
                    loadControl.getClass();
                    // As with the track selector, the session's load control instance is shared,
                    // which lets the buffer profile be swapped on it later.
                    Supplier<LoadControl> loadControlSupplier = () -> loadControl;
                    builder.loadControlSupplier = loadControlSupplier;
                    Assertions.checkState(!builder.buildCalled);
                    builder.buildCalled = true;
                    // The player is constructed directly from the builder after buildCalled is set
                    // by hand, following the rule noted above.
                    ExoPlayerImpl exoplayer1 = new ExoPlayerImpl(builder);
                    playback.exoPlayer = exoplayer1;
                    // The session is registered both as a player listener and, below, as an
                    // analytics listener, so it receives player events and analytics callbacks.
                    exoplayer1.listeners.add(playback);
                    ExoPlayerImpl exoplayer2 = playback.exoPlayer;
                    if (exoplayer2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    DefaultAnalyticsCollector analytics = exoplayer2.analyticsCollector;
                    analytics.getClass();
                    analytics.listeners.add(playback);
                    ExoPlayerImpl exoplayer3 = playback.exoPlayer;
                    if (exoplayer3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    // When audio becomes noisy, for example when headphones are unplugged, the
                    // player pauses instead of continuing on the speaker.
                    exoplayer3.setHandleAudioBecomingNoisy(true);
                    ExoPlayerImpl exoplayer4 = playback.exoPlayer;
                    if (exoplayer4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    AudioAttributes audioAttributes1 = new AudioAttributes(3, 0, 1);
                    exoplayer4.setAudioAttributes(audioAttributes1);
                    ExoPlayerImpl exoplayer5 = playback.exoPlayer;
                    if (exoplayer5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoplayer5.verifyApplicationThread();
                    // Audio focus is applied only while the player has not been released.
                    if (!exoplayer5.released) {
                        exoplayer5.focusHelper.apply();
                    }
                    ExoPlayerImpl exoplayer6 = playback.exoPlayer;
                    if (exoplayer6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    WifiLockManager wifiLockManager = exoplayer6.wifiLockManager;
                    WakeLockManager wakeLockManager = exoplayer6.wakeLockManager;
                    exoplayer6.verifyApplicationThread();
                    // Each lock is enabled only if it is off, and is then updated with its current
                    // stayAwake value, so repeated setup does not reacquire a lock already held.
                    if (!wakeLockManager.enabled) {
                        wakeLockManager.enabled = true;
                        wakeLockManager.updateWakeLock(true, wakeLockManager.stayAwake);
                    }
                    if (!wifiLockManager.enabled) {
                        wifiLockManager.enabled = true;
                        wifiLockManager.updateWifiLock(true, wifiLockManager.stayAwake);
                    }
                    // Track constraints are pushed to the track selector now that the player
                    // exists.
                    playback.applyTrackConstraints();
                    SurfaceState surfaceState = playback.surfaceState;
                    long generation = playback.generation;
                    if (generation == generation) {
                        // A surface from the placeholder output is preferred; surfaceState.surface
                        // is used only when there is no config or its surface is null. If both are
                        // null, nothing is attached and outputSurface keeps its value.
                        PlaceholderOutput hardwareSurface = surfaceState.config;
                        Surface surface;
                        if (hardwareSurface == null || (surface = (PlaceholderSurface) hardwareSurface.surface) == null) {
                            surface = surfaceState.surface;
                        }
                        if (surface != null) {
                            PlaybackSession.attachSurface(playback, surface);
                            surfaceState.outputSurface = surface;
                        }
                    }
                    PlaybackSession session = engine.requirePlayback();
                    String locator = session.sourceSpec.locator;
                    // The next generation is computed now but stored only after the old playback
                    // is reset further down.
                    long nextGeneration = session.generation + 1L;
                    MediaItem.ClippingConfiguration.Builder clippingBuilder = new MediaItem.ClippingConfiguration.Builder(1);
                    List emptyList = Collections.EMPTY_LIST;
                    ImmutableList noSubtitles = ImmutableList.of();
                    MediaItem.LiveConfiguration.Builder liveBuilder = new MediaItem.LiveConfiguration.Builder();
                    MediaItem.RequestMetadata requestMetadata = MediaItem.RequestMetadata.EMPTY;
                    String identityId = session.identity.sessionId;
                    identityId.getClass();
                    Uri uri = Uri.parse(locator);
                    String mimeType;
                    // The MIME type comes from the source format's ordinal. Ordinal 0 and any
                    // ordinal above 9 give null, which leaves the container to be detected from
                    // the data.
                    switch (session.sourceSpec.format.ordinal()) {
                        case 1:
                            mimeType = "application/x-mpegURL";
                            break;
                        case 2:
                            mimeType = "video/mp4";
                            break;
                        case 3:
                            mimeType = "video/quicktime";
                            break;
                        case 4:
                            mimeType = "video/x-matroska";
                            break;
                        case 5:
                            mimeType = "video/webm";
                            break;
                        case 6:
                            mimeType = "video/mp2t";
                            break;
                        case 7:
                            mimeType = "video/mp2p";
                            break;
                        case 8:
                            mimeType = "video/x-flv";
                            break;
                        case 9:
                            mimeType = "video/x-msvideo";
                            break;
                        default:
                            mimeType = null;
                            break;
                    }
                    MediaItem.LocalConfiguration localConfig;
                    // Without a parsed URI the item has no local configuration, and the HLS check
                    // below then relies on the other tests.
                    if (uri != null) {
                        localConfig = new MediaItem.LocalConfiguration(uri, mimeType, null, emptyList, noSubtitles, null, C.TIME_UNSET);
                    } else {
                        localConfig = null;
                    }
                    MediaItem.ClippingConfiguration clipping = new MediaItem.ClippingConfiguration(clippingBuilder);
                    MediaItem.LiveConfiguration live = new MediaItem.LiveConfiguration(liveBuilder);
                    MediaMetadata mediaMetadata = MediaMetadata.EMPTY;
                    // The session id becomes the media id, so each opened item is tagged with the
                    // session that created it.
                    MediaItem spec = new MediaItem(identityId, clipping, localConfig, live, mediaMetadata, requestMetadata);
                    SourceTracker tracker = session.sourceTracker;
                    Context context = session.context;
                    DefaultLoadErrorHandlingPolicy errorPolicy = tracker.errorPolicy;
                    Intrinsics.checkNotNullParameter(context, "context");
                    Call.Factory client = (Call.Factory) tracker.client;
                    DefaultDataSource.Factory creator;
                    // With no OkHttp client on the tracker, the platform default data source is
                    // used. Otherwise HTTP requests go through that client, wrapped so non-HTTP
                    // URIs still work.
                    if (client == null) {
                        creator = new DefaultDataSource.Factory(context, 9);
                    } else {
                        OkHttpDataSource.Factory clientFactory = new OkHttpDataSource.Factory(client);
                        creator = new DefaultDataSource.Factory(context, clientFactory);
                    }
                    MediaSource mediaSource;
                    created: {
                        hls: {
                            // HLS is chosen when the MIME type is either HLS type or the URI path
                            // ends in .m3u8, case-insensitively. For example, format mp4 with path
                            // /live/Index.M3U8 lowercases to /live/index.m3u8 and still takes the
                            // HLS branch.
                            if (!Intrinsics.areEqual(localConfig != null ? localConfig.mimeType : null, "application/x-mpegURL")
                                    && !Intrinsics.areEqual(localConfig != null ? localConfig.mimeType : null, "application/vnd.apple.mpegurl")) {
                                if (localConfig != null) {
                                    Uri itemUri = localConfig.uri;
                                    if (itemUri != null) {
                                        String uriPath = itemUri.getPath();
                                        if (uriPath != null) {
                                            String lowerUriPath = uriPath.toLowerCase(Locale.ROOT);
                                            Intrinsics.checkNotNullExpressionValue(lowerUriPath, "toLowerCase(...)");
                                            if (StringsKt.endsWith(lowerUriPath, ".m3u8", false)) {
                                                break hls;
                                            }
                                        }
                                    }
                                }
                                // Every other source is progressive, with containers detected by
                                // the default extractors and errors handled by the tracker's
                                // policy.
                                DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                                ProgressiveMediaSource.Factory progressiveFactory = new ProgressiveMediaSource.Factory(creator, extractors);
                                progressiveFactory.setLoadErrorHandlingPolicy(errorPolicy);
                                mediaSource = progressiveFactory.createMediaSource(spec);
                                Intrinsics.checkNotNullExpressionValue(mediaSource, "createMediaSource(...)");
                                break created;
                            }
                        }
                        HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(creator);
                        // The tracker's error policy must not be null here; a null policy fails
                        // this check instead of falling back to a default.
                        Assertions.checkNotNull(errorPolicy,
                                "MediaSource.Factory#setLoadErrorHandlingPolicy no longer handles null by instantiating a new DefaultLoadErrorHandlingPolicy. Explicitly construct and pass an instance in order to retain the old behavior.");
                        mediaSourceFactory.loadErrorHandlingPolicy = errorPolicy;
                        // When the tracker is active it must hold credentials; a missing value
                        // throws IllegalStateException before the media source is created.
                        if (tracker.active) {
                            Object credentials = tracker.credentials;
                            if (credentials == null) {
                                throw new IllegalStateException("Required value was null.");
                            }
                            mediaSourceFactory.credentialsHolder = new PendingSlot(credentials);
                        }
                        mediaSource = mediaSourceFactory.createMediaSource(spec);
                    }
                    // The old playback and the adaptation policy are reset before the new
                    // generation is stored, so any state left by the previous source is cleared
                    // first.
                    session.resetPlayback();
                    session.adaptationPolicy.reset();
                    session.userStopped = false;
                    session.generation = nextGeneration;
                    SurfaceState surfaceState2 = session.surfaceState;
                    if (nextGeneration == nextGeneration) {
                        // Same surface choice as above, repeated after the reset so the new
                        // generation starts with a surface attached.
                        PlaceholderOutput hardwareSurface2 = surfaceState2.config;
                        Surface surface2;
                        if (hardwareSurface2 == null || (surface2 = (PlaceholderSurface) hardwareSurface2.surface) == null) {
                            surface2 = surfaceState2.surface;
                        }
                        if (surface2 != null) {
                            PlaybackSession.attachSurface(session, surface2);
                            surfaceState2.outputSurface = surface2;
                        }
                    }
                    // Removing before posting leaves one pending position update, not two.
                    session.main.removeCallbacks(session.positionRunnable);
                    session.main.post(session.positionRunnable);
                    session.firstFrameRendered = false;
                    AndroidSourceMessage config = session.sourceSpec;
                    // The live flag comes from the position mode, not from the format, and feeds
                    // the source type detection below.
                    session.liveSource = config.positionMode == PositionMode.LIVE;
                    String kindName = config.kind.name();
                    Locale locale = Locale.ROOT;
                    String scheme = kindName.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(scheme, "toLowerCase(...)");
                    boolean isLive = session.liveSource;
                    SourceFormat format = session.sourceSpec.format;
                    int ordinal = format.ordinal();
                    String formatName;
                    // Ordinals 6 and 7 get fixed names; every other format uses its enum name in
                    // lower case.
                    if (ordinal != 6) {
                        if (ordinal != 7) {
                            formatName = format.name().toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(formatName, "toLowerCase(...)");
                        } else {
                            formatName = "mpegPs";
                        }
                    } else {
                        formatName = "mpegTs";
                    }
                    SourceType sourceType;
                    detect: {
                        // Sources of kind file or content are LOCAL whatever their format; only
                        // other kinds reach the network checks.
                        if (!scheme.equals("file") && !scheme.equals("content")) {
                            // Each hash test is confirmed by equals, so only the exact names flv,
                            // hls and httpFlv match; flv and httpFlv both map to HTTP_FLV_LIVE.
                            int hashCode = formatName.hashCode();
                            if (hashCode != 101488) {
                                if (hashCode != 103407) {
                                    if (hashCode == 1242619592 && formatName.equals("httpFlv")) {
                                        sourceType = SourceType.HTTP_FLV_LIVE;
                                        break detect;
                                    }
                                } else if (formatName.equals("hls")) {
                                    sourceType = SourceType.HLS_LIVE;
                                    break detect;
                                }
                            } else if (formatName.equals("flv")) {
                                sourceType = SourceType.HTTP_FLV_LIVE;
                                break detect;
                            }
                            Object pathResult;
                            // If the locator does not parse as a URI, the failure is captured and
                            // the path becomes empty, so the choice below then depends only on the
                            // live flag.
                            try {
                                String path = new URI(locator).getPath();
                                pathResult = (path == null ? "" : path).toLowerCase(locale);
                                Intrinsics.checkNotNullExpressionValue(pathResult, "toLowerCase(...)");
                            } catch (Throwable error) {
                                pathResult = ResultKt.createFailure(error);
                            }
                            String lowerPath = (String) (!(pathResult instanceof Result.Failure) ? pathResult : "");
                            // An .m3u8 path gives HLS_LIVE even when not live. A live .flv path
                            // gives HTTP_FLV_LIVE, and any other live path gives HLS_LIVE. A
                            // non-live path such as /a/b.FLV gives NETWORK_VOD, because the .flv
                            // test needs live.
                            sourceType = StringsKt.endsWith(lowerPath, ".m3u8", false) ? SourceType.HLS_LIVE
                                    : isLive && StringsKt.endsWith(lowerPath, ".flv", false) ? SourceType.HTTP_FLV_LIVE
                                    : isLive ? SourceType.HLS_LIVE : SourceType.NETWORK_VOD;
                        } else {
                            sourceType = SourceType.LOCAL;
                        }
                    }
                    session.sourceType = sourceType;
                    // The position restored by an earlier restore point is cleared here, so a new
                    // source opens at its own start position.
                    session.seekReady = true;
                    session.pausePositionMs = 0L;
                    session.needsSeekToStart = false;
                    SessionStats startupTracker = session.sessionStats;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    boolean measure = session.measureStartup;
                    startupTracker.getClass();
                    // The startup metric starts at 0 only when startup measurement is on;
                    // otherwise it stays null. The open time is taken from elapsedRealtime, which
                    // is not affected by wall-clock changes.
                    Long startValue = measure ? Long.valueOf(0L) : null;
                    startupTracker.metrics = new Metrics(null, null, startValue, null, null, null, null, null, null, null, null);
                    startupTracker.openedAtMs = elapsedRealtime;
                    startupTracker.rebufferStartMs = null;
                    session.audioStatChanged = false;
                    session.videoFormatChanges = 0;
                    session.videoStableSinceMs = 0L;
                    session.videoFormatLabelSignature = null;
                    session.audioFormatChanges = 0;
                    session.audioTrackCount = 0;
                    session.audioFormatLabelSignature = null;
                    session.stableAudioChecks = 0;
                    session.lastStableAudioLabel = null;
                    session.lastVideoLabel = null;
                    EmptyList emptyLadder = EmptyList.INSTANCE;
                    session.availableVideoHeights = emptyLadder;
                    // Per-source video and audio format tracking returns to its empty state; the
                    // frame rate is reset to 30 until a real format is known.
                    session.currentFrameRate = 30.0F;
                    TrackerState resolution = session.resolutionTracker;
                    resolution.count = 0;
                    resolution.first = null;
                    resolution.last = null;
                    session.adaptiveUiState = null;
                    session.videoSnapshotAtMs = 0L;
                    session.qualityLabelEngagements.clear();
                    session.lastEmittedLadder = emptyLadder;
                    session.lastReportedLadder = emptyLadder;
                    session.lastTracksSignature = Tracks.EMPTY;
                    Long maxWidth = session.opts.videoConstraints.maxWidth;
                    // Each Long limit is narrowed to int by a cast; a value above
                    // Integer.MAX_VALUE wraps around instead of being clamped. A null limit stays
                    // null.
                    Integer constraintW = maxWidth != null ? Integer.valueOf((int) maxWidth.longValue()) : null;
                    Long maxHeight = session.opts.videoConstraints.maxHeight;
                    Integer constraintH = maxHeight != null ? Integer.valueOf((int) maxHeight.longValue()) : null;
                    Long maxBitrate = session.opts.videoConstraints.maxBitrate;
                    Integer constraintBitrate = maxBitrate != null ? Integer.valueOf((int) maxBitrate.longValue()) : null;
                    session.cfg = new AndroidQualityConstraint(constraintW, constraintH, constraintBitrate);
                    // The new constraint object is applied right away, so the first track
                    // selection for this source uses it.
                    session.applyTrackConstraints();
                    session.status = "opening";
                    ExoPlayerImpl exoplayer7 = session.exoPlayer;
                    if (exoplayer7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    // The player is stopped and every item removed before the new source is set; 0
                    // to Integer.MAX_VALUE covers the whole playlist.
                    exoplayer7.stop();
                    ExoPlayerImpl exoplayer8 = session.exoPlayer;
                    if (exoplayer8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoplayer8.removeMediaItems(0, Integer.MAX_VALUE);
                    Long startMs = session.opts.startPositionMs;
                    // With no start position in the options, the source opens at 0 ms.
                    long startPositionMs = startMs != null ? startMs.longValue() : 0L;
                    BufferProfileLoadControl sessionLoadControl = session.loadControl;
                    PerformanceClass performanceClass = session.profile.tier;
                    SourceType sourceType1 = session.sourceType;
                    String bufferMode = session.platform.bufferMode;
                    // The buffer profile depends on the device tier, the source type just detected
                    // and the platform buffer mode, so detection must come before this step.
                    BufferProfile bufferProfile = Factories.createBufferProfile(performanceClass, sourceType1, new BufferRequest(bufferMode));
                    // The profile fields change together under the load control's monitor. applied is
                    // cleared so the new profile counts as not yet applied.
                    synchronized (sessionLoadControl) {
                        sessionLoadControl.defaultProfile = bufferProfile;
                        sessionLoadControl.dirty = true;
                        sessionLoadControl.activeProfile = bufferProfile;
                        sessionLoadControl.allocator.setTargetBufferSize(bufferProfile.targetBufferBytes);
                    }
                    ExoPlayerImpl exoplayer9 = session.exoPlayer;
                    if (exoplayer9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoplayer9.verifyApplicationThread();
                    List sources = Collections.singletonList(mediaSource);
                    exoplayer9.verifyApplicationThread();
                    // The single new source replaces the playlist at index 0 and starts at
                    // startPositionMs.
                    exoplayer9.setMediaSourcesInternal(sources, 0, startPositionMs, false);
                    // The source is opened paused. Focus is told of a pause, and playWhenReady is
                    // set to false, so nothing plays until a later play request.
                    session.focus.resolveLifecycleAction(LifecycleEvent.USER_PAUSE);
                    ExoPlayerImpl exoplayer10 = session.exoPlayer;
                    if (exoplayer10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                        throw null;
                    }
                    exoplayer10.verifyApplicationThread();
                    exoplayer10.updatePlayWhenReady(1, false);
                    // State is published last, after status is opening and the new source is set.
                    session.publishState();
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Media3Player engine = (Media3Player) target;
                    VideoConstraintsMessage constraints = (VideoConstraintsMessage) payload;
                    // requirePlayback is used before forwarding, so this branch needs a session to
                    // exist.
                    engine.requirePlayback().setVideoConstraints(constraints);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    PlayerManager manager = (PlayerManager) target;
                    String playerId = (String) payload;
                    // The true flag is passed through to releasePlayer unchanged.
                    manager.releasePlayer(playerId, true);
                    return Unit.INSTANCE;
                }
            default:
                {
                    TrackCommand command = (TrackCommand) target;
                    PlayerSession player = (PlayerSession) payload;
                    String value = command.trackId;
                    Intrinsics.checkNotNullParameter(value, "value");
                    // An empty track id is rejected as an invalid argument before the track list
                    // is searched.
                    if (value.length() <= 0) {
                        throw new PlaybackFailure(ErrorCode.INVALID_ARGUMENT);
                    }
                    List tracks = player.stateBroadcaster.state.audioTracks;
                    // This branch only checks that the id matches a known audio track and changes
                    // nothing. A null or empty track list, or no matching id, ends in NOT_FOUND.
                    if (tracks != null && !tracks.isEmpty()) {
                        Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            if (Intrinsics.areEqual(((TrackMessage) iterator.next()).id, command.trackId)) {
                                return Unit.INSTANCE;
                            }
                        }
                    }
                    throw new PlaybackFailure(ErrorCode.NOT_FOUND);
                }
        }
    }
}
