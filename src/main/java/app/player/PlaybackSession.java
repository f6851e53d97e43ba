/*
 * Drives playback of one media item on a Media3 ExoPlayer and reports on it. Player and analytics
 * callbacks first pass through isCurrentItem, so events for other items or a torn-down session are
 * dropped. The accepted events update a status string, counters and SessionStats metrics, and
 * publishState turns that state into a Snapshot for the EventSink. start binds a surface, prepares
 * an idle source, seeks and arms the position ticker and watchdog; suspendPlayback undoes this but
 * keeps the position and counters. evaluateAdaptation and the decoder-init error path lower
 * bitrateCap, which applyTrackConstraints merges with device and user limits. Focus changes go
 * through a PluginBridge lifecycle state with a 3000 ms grace timeout.
 */
package app.player;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.video.PlaceholderSurface;
import app.checks.SourceChecks;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import app.bridge.PluginBridge;
import app.bridge2.AndroidSizeMessage;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.DecoderMode;
import app.bridge2.DecoderPolicy;
import app.bridge2.DisplaySizeMessage;
import app.bridge2.LoadInfo;
import app.bridge2.Metrics;
import app.bridge2.NetworkPolicyKind;
import app.bridge2.NetworkPolicyMessage;
import app.bridge2.LoadingStatus;
import app.bridge2.TimeRangeMessage;
import app.bridge2.TimelineMessage;
import app.bridge2.TrackMessage;
import app.bridge2.TrackType;
import app.bridge2.VideoConstraintsMessage;
import app.decoder.DecoderSupport;
import app.events.EventSink;
import com.google.common.collect.ImmutableList;
import factory.Factories;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

// Per-item playback session: owns the player, the bound surface, track
// selection constraints, the adaptation policy, the watchdog and the playback
// statistics, and publishes snapshots and events to the sink.
public final class PlaybackSession implements Player.Listener, AnalyticsListener {
  /**
   * The constructor never assigns this, and almost every method dereferences it, so it has to be
   * set before start or any listener callback runs.
   */
  public ExoPlayerImpl exoPlayer;
  /**
   * When true, buildPlaybackInfo reports the item as live even if the player itself says it is
   * not.
   */
  public boolean liveSource;
  public boolean destroyed;
  public boolean stopped;
  public boolean released;
  /**
   * Set on the first STATE_READY after a source opens and cleared by resetPlayback; it separates
   * startup ("opening") from later stalls ("buffering") and gates stall counting and adaptation.
   */
  public boolean hasBeenReady;
  /**
   * Counts entries into buffering that happen after the first ready state, so the initial load is
   * never counted as a stall.
   */
  public int stallEventCount;
  public Long bufferingStartMs;
  /**
   * Sum of closed buffering intervals; an interval still open is tracked by bufferingStartMs and
   * folded in when buffering ends or playback is suspended.
   */
  public long totalBufferedMs;
  public int retryAttempt;
  public int droppedFrameCount;
  /**
   * Cleared by loadSource and suspendPlayback, so the snapshot reports no decoder until a fresh
   * decoder-initialized event is accepted.
   */
  public String negotiatedDecoderName;
  /**
   * Bitrate ceiling set by downgrades; applyTrackConstraints uses the lower of this and the user's
   * cfg.maxBitrate, so it can only tighten a user limit.
   */
  public Integer bitrateCap;
  /**
   * The 4001 error path downgrades only while this is zero, so a session gets at most one
   * automatic decoder-init retry.
   */
  public int downgradeAttempts;
  public Integer currentBitrate;
  /**
   * Baselines of the adaptation window, written together by resetAdaptationWindow;
   * evaluateAdaptation subtracts them from the running counters to get per-window deltas. A null
   * start means no window is open yet.
   */
  public Long snapStTimeMs;
  public int snapStDropped;
  public int snapStRebuffer;
  public long snapStBufferingMs;
  /**
   * Time of the last non-forced adaptation pass; passes closer than 1000 ms to it are skipped.
   */
  public long lastStatsAdjustMs;
  public boolean sessionStarted;
  /**
   * Position saved by suspendPlayback; buildPlaybackInfo reports it while stopped, and start seeks
   * back to it.
   */
  public long pausePositionMs;
  /**
   * Set when playback was suspended within 2000 ms of the live edge; start then seeks to the
   * default position rather than the stale saved one.
   */
  public boolean needsSeekToStart;
  /**
   * Captured into each watchdog ErrorReporter at arming time, so a timeout report carries the
   * generation it was armed under.
   */
  public long generation;
  public boolean firstFrameRendered;
  public ErrorCode errorCode;
  /**
   * True while a HARDWARE_REQUIRED placeholder surface has been requested by loadSource and not
   * yet given up by releaseHardwareSurface.
   */
  public boolean surfaceRequested;
  public final Context context;
  public final SessionIdentity identity;
  public final AndroidSourceMessage sourceSpec;
  public final LoadInfo opts;
  public final PlayerConfiguration platform;
  public final Handler main;
  public final SurfaceState surfaceState;
  public final EventSink sink;
  public final HealthFlag playerHealthy;
  public final PluginBridge focus;
  public final DeviceProfile profile;
  public final DefaultTrackSelector trackSelector;
  public final DecoderPolicy requestedDecoderMode;
  public final DecoderClassifier decoderRegistry;
  public final boolean managedSourceAccepted;
  public final SourceTracker sourceTracker;
  public final BufferProfileLoadControl loadControl;
  /**
   * Maps track ids to AudioSelection entries for audio tracks only; setAudioTrack looks ids up
   * here, so video ids are rejected.
   */
  public final LinkedHashMap trackIndex;
  public SourceType sourceType;
  public String status;
  public SessionStats sessionStats;
  /**
   * Decoder-initialized events stamped before this time are ignored. Long.MAX_VALUE, set here and
   * by suspendPlayback, rejects them all until loadSource stamps the current time.
   */
  public long lastStatsTimeMs;
  /**
   * User limits from setVideoConstraints; null fields mean no user limit on that axis.
   */
  public AndroidQualityConstraint cfg;
  /**
   * Rebuilt from the track groups on each accepted track change; nextLowerBitrate and the 4001
   * error path pick downgrade targets from it.
   */
  public List availableBitrates;
  /**
   * Frame rate used to estimate expected frames per adaptation window; it stays at the 30 fps
   * default until a track reports a positive rate.
   */
  public float currentFrameRate;
  /**
   * Restored by the live-edge seek, and catch-up speed is only applied while this reads 1.0.
   */
  public float playbackSpeed;
  public final AdaptationState adaptationPolicy;
  public final FocusGraceTimeout focusGraceTimeout;
  public final WatchdogSlot watchdog;
  public VideoSize videoSize;
  /**
   * Declared as Object but always read as an Iterable or List; onTracksChanged replaces both track
   * lists together.
   */
  public Object audioTracks;
  public Object videoTracks;
  public final PositionUpdateTask positionRunnable;
  // Per-source state that opening a source or stopping clears.
  public boolean resetting;
  public boolean stalled;
  public long stallStartMs;
  public int rebufferCount;
  public int videoWidth;
  public int videoHeight;
  public Format videoFormat;
  public Format audioFormat;
  public Object mediaInfo;
  public Object tracks;
  public Object lastSnapshot;
  public long lastUpdateMs;
  public final ArrayList pendingEvents = new ArrayList();
  public boolean userStopped;
  public boolean seekReady;
  public boolean measureStartup;
  public boolean audioStatChanged;
  public int videoFormatChanges;
  public long videoStableSinceMs;
  public String videoFormatLabelSignature;
  public int audioFormatChanges;
  public int audioTrackCount;
  public String audioFormatLabelSignature;
  public int stableAudioChecks;
  public String lastStableAudioLabel;
  public String lastVideoLabel;
  public List availableVideoHeights;
  public final analytics.TrackerState resolutionTracker = new analytics.TrackerState();
  public Object adaptiveUiState;
  public long videoSnapshotAtMs;
  public final ArrayList qualityLabelEngagements = new ArrayList();
  public List lastEmittedLadder;
  public List lastReportedLadder;
  public Tracks lastTracksSignature;

  public PlaybackSession(
      Context context,
      SessionIdentity identity,
      AndroidSourceMessage sourceSpec,
      LoadInfo options,
      PlayerConfiguration platform,
      Handler main,
      SurfaceState surfaceState,
      EventSink sink) {
    this.context = context;
    this.identity = identity;
    this.sourceSpec = sourceSpec;
    this.opts = options;
    this.platform = platform;
    this.main = main;
    this.surfaceState = surfaceState;
    this.sink = sink;
    // The health flag starts true; a throwing player action or a player timeout error clears it,
    // and runOnPlayerThread then throws PlaybackFailure for every later call.
    HealthFlag healthFlag = new HealthFlag();
    healthFlag.value = true;
    this.playerHealthy = healthFlag;
    PluginBridge focusController = new PluginBridge();
    focusController.delegate = new YlLifecycleState(false, false, false, false);
    this.focus = focusController;

    // Device performance signals.
    Object activityService = context.getSystemService("activity");
    ActivityManager activityManager;
    if (activityService instanceof ActivityManager) {
      activityManager = (ActivityManager) activityService;
    } else {
      activityManager = null;
    }
    ActivityManager.MemoryInfo memoryInfo;
    if (activityManager != null) {
      memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
    } else {
      memoryInfo = null;
    }
    Long totalMemory;
    if (memoryInfo != null) {
      long totalMem = memoryInfo.totalMem;
      totalMemory = totalMem;
      // A non-positive total memory counts as unknown, and unknown memory can never qualify the
      // device as CAPABLE.
      if (totalMem <= 0L) {
        totalMemory = null;
      }
    } else {
      totalMemory = null;
    }
    // A memory class of 0 means no ActivityManager was available.
    int memoryClass = activityManager != null ? activityManager.getMemoryClass() : 0;
    Boolean is64Bit = android.os.Process.is64Bit();
    int sdkInt = Build.VERSION.SDK_INT;
    DeviceSignals signals = new DeviceSignals(totalMemory, memoryClass, is64Bit, sdkInt);
    Object windowService = context.getSystemService("window");
    WindowManager windowManager;
    if (windowService instanceof WindowManager) {
      windowManager = (WindowManager) windowService;
    } else {
      windowManager = null;
    }
    Display defaultDisplay;
    if (windowManager != null) {
      defaultDisplay = windowManager.getDefaultDisplay();
    } else {
      defaultDisplay = null;
    }
    DisplayMetrics metrics;
    if (defaultDisplay != null) {
      metrics = new DisplayMetrics();
      defaultDisplay.getRealMetrics(metrics);
    } else {
      metrics = null;
    }
    // Up to 2 GiB, 32-bit or below API 28 is constrained; 4 GiB+, 64-bit and API 29+ is capable.
    PerformanceClass tier = totalMemory != null && totalMemory.longValue() <= 2147483648L || is64Bit.equals(Boolean.FALSE) || sdkInt < 28 ? PerformanceClass.CONSTRAINED
        : totalMemory != null && totalMemory.longValue() >= 4294967296L && is64Bit.equals(Boolean.TRUE) && sdkInt >= 29 ? PerformanceClass.CAPABLE
        : PerformanceClass.STANDARD;
    Integer displayWidth;
    if (metrics != null) {
      int widthPixels = metrics.widthPixels;
      displayWidth = widthPixels;
      // Non-positive display sizes become null, which applyTrackConstraints later treats as an
      // unbounded viewport (Integer.MAX_VALUE).
      if (widthPixels <= 0) {
        displayWidth = null;
      }
    } else {
      displayWidth = null;
    }
    Integer displayHeight;
    if (metrics != null) {
      int heightPixels = metrics.heightPixels;
      displayHeight = heightPixels;
      if (heightPixels <= 0) {
        displayHeight = null;
      }
    } else {
      displayHeight = null;
    }
    Double refreshRate;
    if (defaultDisplay != null) {
      double rate = defaultDisplay.getRefreshRate();
      refreshRate = rate;
      // The negated comparison also turns a NaN refresh rate into null, so no frame-rate cap is
      // derived from it.
      if (!(rate > 0.0)) {
        refreshRate = null;
      }
    } else {
      refreshRate = null;
    }
    this.profile = new DeviceProfile(signals, tier, displayWidth, displayHeight, refreshRate);
    this.trackSelector = new DefaultTrackSelector(context);
    // Enum valueOf throws IllegalArgumentException when the configured policy name matches no
    // DecoderPolicy constant, so a bad configuration fails the constructor.
    this.requestedDecoderMode = DecoderPolicy.valueOf(platform.decoderPolicy);
    this.decoderRegistry = DecoderSupport.classifier();
    NetworkPolicyMessage networkPolicy = sourceSpec.networkPolicy;
    // A null network policy counts as unmanaged; managed sources skip the watchdog, reconnects and
    // the decoder-init retry.
    this.managedSourceAccepted = (networkPolicy != null ? networkPolicy.kind : null) == NetworkPolicyKind.MANAGED;
    NetworkConfiguration retry = platform.network;
    this.sourceTracker = new SourceTracker(sourceSpec, retry, new PlaybackEventHandler(this, 0));
    BufferRequest request = new BufferRequest(platform.bufferMode);
    SourceType initialType = SourceType.NETWORK_VOD;
    // Buffer targets are first derived for NETWORK_VOD; evaluateAdaptation reads the load
    // control's active profile, not this initial one.
    BufferProfile targets = Factories.createBufferProfile(tier, initialType, request);
    this.loadControl = new BufferProfileLoadControl(targets);
    this.trackIndex = new LinkedHashMap<>();
    this.sourceType = initialType;
    this.status = "idle";
    this.sessionStats = new SessionStats();
    // No decoder-init event is accepted until loadSource stamps the real time.
    this.lastStatsTimeMs = Long.MAX_VALUE;
    this.cfg = new AndroidQualityConstraint(null, null, null);
    EmptyList emptyList = EmptyList.INSTANCE;
    this.availableBitrates = emptyList;
    this.currentFrameRate = 30.0F;
    this.playbackSpeed = 1.0F;
    this.adaptationPolicy = new AdaptationState();
    this.focusGraceTimeout = new FocusGraceTimeout(19, this);
    PlaybackEventHandler scheduler = new PlaybackEventHandler(this, 1);
    WatchdogSlot pending = new WatchdogSlot(0);
    pending.scheduler = scheduler;
    // The slot is armed and disarmed only by updateWatchdog, failWithError, onPlayerError and
    // suspendPlayback.
    this.watchdog = pending;
    this.videoSize = VideoSize.UNKNOWN;
    this.audioTracks = emptyList;
    this.videoTracks = emptyList;
    // Posted to the main handler by start and removed by suspendPlayback.
    this.positionRunnable = new PositionUpdateTask(2, this);
  }

  /**
   * Runs through runOnPlayerThread, so a failure while binding marks the player unhealthy and
   * surfaces as PlaybackFailure.
   */
  public static final void attachSurface(PlaybackSession session, Surface surface) {
    session.runOnPlayerThread(new SurfaceUpdateAction(session, surface, 1));
  }

  public static final void detachSurface(PlaybackSession session, Surface surface) {
    session.runOnPlayerThread(new SurfaceUpdateAction(session, surface, 0));
  }

  @Override
  public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize size) {
    // Size changes for a stale item are dropped, so the snapshot's display size always comes from
    // the current item.
    if (!isCurrentItem(eventTime)) {
      return;
    }
    videoSize = size;
    publishState();
  }

  @Override
  public final void onPlayerError(PlaybackException error) {
    // 1003: the player timed out on an operation; further player calls are not trusted.
    if (error.errorCode == 1003) {
      playerHealthy.value = false;
    }
  }

  @Override
  public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs) {
    // Rejects stale decoder reports: anything stamped before the latest loadSource, or anything at
    // all after suspendPlayback reset the stamp to Long.MAX_VALUE.
    if (!isCurrentItem(eventTime) || initializedTimestampMs < lastStatsTimeMs) {
      return;
    }
    negotiatedDecoderName = decoderName;
    boolean hardware = decoderRegistry.classify(decoderName) == DecoderMode.HARDWARE;
    // Under HARDWARE_REQUIRED a software decoder fails the session with DECODER_UNAVAILABLE and
    // pauses; a hardware decoder lets the real surface replace the placeholder.
    if (requestedDecoderMode == DecoderPolicy.HARDWARE_REQUIRED) {
      if (!hardware) {
        status = "error";
        ErrorCode code = errorCode = ErrorCode.DECODER_UNAVAILABLE;
        exoPlayer.pause();
        sink.emit(new Failed(code));
      } else {
        releaseHardwareSurface();
      }
    }
    publishState();
  }

  @Override
  public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    // Callbacks before start or after suspendPlayback leave status alone; suspendPlayback
    // publishes its own status.
    if (!isCurrentItem(eventTime) || !sessionStarted) {
      return;
    }
    if (isPlaying) {
      // Playing again while focus-paused means focus came back, so the pending grace timeout is
      // cancelled and the lifecycle state is told about the gain.
      PluginBridge focusController = focus;
      if (((YlLifecycleState) focusController.delegate).focusPaused) {
        cancelFocusGraceTimeout();
        focusController.resolveLifecycleAction(LifecycleEvent.FOCUS_GAIN);
      }
    }
    // Status only switches between playing and paused in STATE_READY; an "error" status is sticky
    // and never overwritten here.
    if (exoPlayer.getPlaybackState() == 3) {
      String newStatus = status;
      if (!newStatus.equals("error")) {
        if (isPlaying) {
          newStatus = "playing";
        } else {
          newStatus = "paused";
        }
      }
      status = newStatus;
      publishState();
    }
    // The watchdog depends on playWhenReady and playing state, so it is re-evaluated after every
    // change.
    updateWatchdog();
  }

  @Override
  public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    if (!isCurrentItem(eventTime)) {
      return;
    }
    PluginBridge focusController = focus;
    // Reason 2 is Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS; only a
    // PAUSE_KEEP_RESOURCES answer starts the grace timer.
    if (!playWhenReady && reason == 2) {
      if (focusController.resolveLifecycleAction(LifecycleEvent.FOCUS_TRANSIENT_LOSS) == ReleaseAction.PAUSE_KEEP_RESOURCES) {
        // The grace timeout is cancelled before posting so at most one is queued; it
        // fires after 3000 ms.
        cancelFocusGraceTimeout();
        main.postDelayed(focusGraceTimeout, 3000L);
      }
    } else if (!playWhenReady && reason == 3) {
      cancelFocusGraceTimeout();
      focusController.resolveLifecycleAction(LifecycleEvent.USER_PAUSE);
    } else if (playWhenReady && ((YlLifecycleState) focusController.delegate).focusPaused) {
      cancelFocusGraceTimeout();
      if (focusController.resolveLifecycleAction(LifecycleEvent.FOCUS_GAIN) == ReleaseAction.REBUILD_IF_INTENDED) {
        start();
      }
    }
    updateWatchdog();
  }

  @Override
  public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
    if (isCurrentItem(eventTime)) {
      SurfaceState surfaces = surfaceState;
      Surface bound = surfaces.outputSurface;
      Long startupMs = null;
      OutputIdentity target;
      // Only frames rendered to the currently bound output count; frames on any other output
      // produce no FirstFrame event.
      if (output != bound) {
        target = null;
      } else {
        // When a placeholder is in front, its own output identity is preferred, falling back to
        // the renderer identity.
        PlaceholderOutput hardwareSurface = surfaces.pendingSource;
        if (hardwareSurface != null) {
          target = hardwareSurface.output;
          if (target == null) {
            target = surfaces.renderer;
          }
        } else {
          target = surfaces.renderer;
        }
      }
      FirstFrame firstFrame;
      // Non-public targets emit nothing and leave startup metrics untouched.
      if (target == null || !target.isPublic) {
        firstFrame = null;
      } else {
        firstFrame = new FirstFrame(target, renderTimeMs);
      }
      if (firstFrame != null) {
        // Only the first qualifying frame records startup time and opens the adaptation window;
        // later frames still emit FirstFrame, republish and re-evaluate the watchdog.
        if (!firstFrameRendered) {
          firstFrameRendered = true;
          SessionStats stats = sessionStats;
          Metrics metrics = stats.metrics;
          if (metrics.renderedFrameCount == null) {
            Long openedAt = stats.openedAtMs;
            if (openedAt != null) {
              // For example, opened at 1000 ms and rendered at 1450 ms gives 450 ms; a render time
              // before the open time is clamped to 0.
              long elapsed = renderTimeMs - openedAt.longValue();
              startupMs = elapsed < 0L ? 0L : elapsed;
            }
            stats.metrics = Metrics.copy(metrics, null, startupMs, null, null, null, null, null, null, null, null, 2045);
          }
          // Starting the window at the first frame keeps startup buffering and drops out of the
          // first health window.
          resetAdaptationWindow(SystemClock.elapsedRealtime());
        }
        sink.emit(firstFrame);
        publishState();
        updateWatchdog();
      }
    }
  }

  @Override
  public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
    ImmutableList groups = tracks.groups;
    if (!isCurrentItem(eventTime)) {
      return;
    }
    LinkedHashMap index = trackIndex;
    // Clearing first means ids of tracks that disappeared make setAudioTrack fail with NOT_FOUND.
    index.clear();
    ArrayList audioOut = new ArrayList<>();
    ArrayList videoOut = new ArrayList<>();
    int size = groups.size();
    for (int groupIndex = 0; groupIndex < size; groupIndex++) {
      Tracks.Group group = (Tracks.Group) groups.get(groupIndex);
      int groupLength = group.length;
      TrackGroup trackGroup = group.mediaTrackGroup;
      for (int i = 0; i < groupLength; i++) {
        Format format = trackGroup.formats[i];
        int type = trackGroup.type;
        // Only C.TRACK_TYPE_AUDIO (1) and C.TRACK_TYPE_VIDEO (2) are listed; text and other groups
        // are skipped.
        if (type == 1 || type == 2) {
          String kind = type == 1 ? "audio" : "video";
          String trackId = format.id;
          // Tracks without a usable id get a composite "$kind-$group-$track" id.
          if (trackId == null || StringsKt.isBlank(trackId)) {
            // For example, an unlabelled video track at group 1, index 2 gets "video-1-2"; the id
            // is stable only while group order stays the same.
            trackId = kind + "-" + groupIndex + "-" + i;
          }
          TrackType trackType = type == 1 ? TrackType.AUDIO : TrackType.VIDEO;
          String codecs = format.codecs;
          // Falls back to the sample MIME type when the codecs string is absent.
          if (codecs == null) {
            codecs = format.sampleMimeType;
          }
          // -1 is Format.NO_VALUE, reported as null rather than as a number.
          Long bitrate = format.bitrate == -1 ? null : (long) format.bitrate;
          Long width = format.width == -1 ? null : (long) format.width;
          Long height = format.height == -1 ? null : (long) format.height;
          TrackMessage msg = new TrackMessage(
              trackId, trackType, format.label, format.language, codecs, bitrate, width, height,
              group.trackSelected[i]);
          if (type == 1) {
            audioOut.add(msg);
            index.put(trackId, new AudioSelection(group, i));
          } else {
            videoOut.add(msg);
          }
        }
      }
    }
    audioTracks = audioOut;
    videoTracks = videoOut;
    // The bitrate ladder is rebuilt from every group on each track change, so downgrade targets
    // always reflect the latest tracks.
    util.sequences.FilteredSequence videoFormats = util.sequences.SequencesKt.filter(CollectionsKt.asSequence(groups), new util.sequences.CallbackMapper(6));
    util.sequences.MultiSequence bitrates = new util.sequences.MultiSequence(videoFormats, new util.sequences.CallbackMapper(7));
    util.sequences.MultiSequence knownBitrates = new util.sequences.MultiSequence(bitrates, new util.sequences.CallbackMapper(8), 3);
    util.sequences.FilteredSequence distinctBitrates = new util.sequences.FilteredSequence(knownBitrates, false, new util.sequences.CallbackMapper(1));
    util.sequences.MultiSequence orderedBitrates = new util.sequences.MultiSequence(distinctBitrates, new util.sequences.CallbackMapper(2), 0);
    availableBitrates = util.sequences.SequencesKt.toList(new util.sequences.IterableSequence(1, orderedBitrates));
    TrackMessage selectedVideo = null;
    int videoCount = videoOut.size();
    // The first selected video track supplies the current bitrate; with none selected,
    // currentBitrate becomes null and nextLowerBitrate falls back to bitrateCap.
    for (int i = 0; i < videoCount; i++) {
      TrackMessage candidate = (TrackMessage) videoOut.get(i);
      if (candidate.isSelected) {
        selectedVideo = candidate;
        break;
      }
    }
    Long selectedBitrate;
    Integer bitrateValue;
    if (selectedVideo != null && (selectedBitrate = selectedVideo.bitrate) != null) {
      // Narrows the long bitrate to int; values beyond the int range would wrap.
      bitrateValue = (int) selectedBitrate.longValue();
    } else {
      bitrateValue = null;
    }
    currentBitrate = bitrateValue;
    util.sequences.FilteredSequence formatSource = util.sequences.SequencesKt.filter(CollectionsKt.asSequence(groups), new util.sequences.CallbackMapper(9));
    util.sequences.MultiSequence selectedFormats = new util.sequences.MultiSequence(formatSource, new util.sequences.CallbackMapper(10));
    util.sequences.SequenceIterator formatIterator = new util.sequences.SequenceIterator(selectedFormats);
    Format videoFormat = (Format) (!formatIterator.hasNext() ? null : formatIterator.next());
    if (videoFormat != null) {
      float frameRate = videoFormat.frameRate;
      // An unknown or non-positive frame rate keeps the previous value, so currentFrameRate never
      // drops to zero.
      if (frameRate > 0.0F) {
        currentFrameRate = frameRate;
      }
    }
    publishState();
  }

  public final void start() {
    // Idempotent: a started, released or destroyed session ignores further calls, which lets focus
    // regain call start freely.
    if (!released && !sessionStarted && !destroyed) {
      sessionStarted = true;
      exoPlayer.setHandleAudioBecomingNoisy(true);
      // The load control goes back to its base profile on each start.
      loadControl.resetProfile();
      long currentGeneration = generation;
      if (currentGeneration == generation) {
        SurfaceState surfaces = surfaceState;
        PlaceholderOutput hardwareSurface = surfaces.pendingSource;
        Surface surface;
        // A pending placeholder surface wins over the app surface, so a HARDWARE_REQUIRED session
        // keeps rendering to it until a hardware decoder is confirmed.
        if (hardwareSurface == null || (surface = (PlaceholderSurface) hardwareSurface.surface) == null) {
          surface = surfaces.surface;
        }
        if (surface != null) {
          attachSurface(this, surface);
          surfaces.outputSurface = surface;
        }
      }
      if (exoPlayer.getCurrentMediaItem() != null) {
        // In STATE_IDLE (after stop or before the first prepare) the source is prepared again and
        // repositioned.
        if (exoPlayer.getPlaybackState() == 1) {
          status = "opening";
          loadSource();
          // C.TIME_UNSET seeks to the default position, which for live streams is the live edge;
          // the flag is consumed so only the next start does this.
          if (needsSeekToStart) {
            ExoPlayerImpl player = exoPlayer;
            player.seekTo(player.getCurrentMediaItemIndex(), C.TIME_UNSET, false);
            needsSeekToStart = false;
          } else {
            ExoPlayerImpl player = exoPlayer;
            long resumePosition = pausePositionMs;
            player.seekTo(player.getCurrentMediaItemIndex(), resumePosition, false);
          }
        }
      }
      // Whether to play comes from the lifecycle state's intent, not from the previous
      // playWhenReady.
      if (((YlLifecycleState) focus.delegate).playbackIntended) {
        ExoPlayerImpl player = exoPlayer;
        player.verifyApplicationThread();
        player.updatePlayWhenReady(1, true);
      } else {
        exoPlayer.pause();
      }
      Handler handler = main;
      PositionUpdateTask tick = positionRunnable;
      // Removing before posting keeps exactly one position tick queued even if start runs again
      // after a suspend.
      handler.removeCallbacks(tick);
      handler.post(tick);
      publishState();
      updateWatchdog();
    }
  }

  /**
   * Merges device caps, user limits and bitrateCap into one DefaultTrackSelector parameter set,
   * starting from the selector's current parameters so unrelated settings and overrides survive.
   */
  public final void applyTrackConstraints() {
    DeviceProfile device = profile;
    PerformanceClass tier = device.tier;
    Double refreshRate = device.displayRefreshRate;
    PerformanceClass constrained = PerformanceClass.CONSTRAINED;
    Comparable lowest = null;
    VideoEnvelope cap;
    // CONSTRAINED devices are capped at 1920x1080 and at most 30 fps; other tiers have no size cap
    // and only the display refresh rate as a frame-rate cap.
    if (tier == constrained) {
      Integer capWidth = 1920;
      Integer capHeight = 1080;
      Double defaultFrameRate = 30.0;
      // For example, a 60 Hz display gives min(30, 60) = 30 fps and a 24 Hz display gives 24; an
      // unknown refresh rate gives 30.
      Double capFrameRate = refreshRate != null ? Double.valueOf(Math.min(30.0, refreshRate.doubleValue())) : defaultFrameRate;
      cap = new VideoEnvelope(capWidth, capHeight, capFrameRate);
    } else {
      cap = new VideoEnvelope(null, null, refreshRate);
    }
    AndroidQualityConstraint constraint = cfg;
    Integer maxWidth = constraint.maxWidth;
    Integer maxHeight = constraint.maxHeight;
    Integer deviceWidth = cap.maxWidth;
    // Each axis takes the tighter of the device cap and the user limit: a user maxWidth of 1280 on
    // a constrained device gives min(1920, 1280) = 1280.
    if (deviceWidth != null) {
      if (maxWidth == null) {
        maxWidth = deviceWidth;
      } else {
        maxWidth = Math.min(deviceWidth.intValue(), maxWidth.intValue());
      }
    }
    Integer deviceHeight = cap.maxHeight;
    if (deviceHeight != null) {
      if (maxHeight == null) {
        maxHeight = deviceHeight;
      } else {
        maxHeight = Math.min(deviceHeight.intValue(), maxHeight.intValue());
      }
    }
    // The bitrate limit is the minimum of the non-null values among the user maxBitrate and
    // bitrateCap; for example 5,000,000 and 3,000,000 give 3,000,000, and none gives
    // Integer.MAX_VALUE.
    Iterator iterator = CollectionsKt.listOfNotNull(new Integer[]{cfg.maxBitrate, bitrateCap}).iterator();
    if (iterator.hasNext()) {
      lowest = (Comparable) iterator.next();
      while (iterator.hasNext()) {
        Comparable next = (Comparable) iterator.next();
        if (lowest.compareTo(next) > 0) {
          lowest = next;
        }
      }
    }
    Integer lowestBitrate = (Integer) lowest;
    int frameRateLimit = Integer.MAX_VALUE;
    int maxBitrate = lowestBitrate != null ? lowestBitrate.intValue() : Integer.MAX_VALUE;
    DefaultTrackSelector selector = trackSelector;
    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(selector.parameters);
    // Track type 3 is C.TRACK_TYPE_TEXT, so text tracks are disabled.
    builder.disabledTrackTypes.add(3);
    Integer displayWidth = device.displayWidth;
    // An unknown display size means an unbounded viewport.
    int viewportWidth = displayWidth != null ? displayWidth.intValue() : Integer.MAX_VALUE;
    Integer displayHeight = device.displayHeight;
    int viewportHeight = displayHeight != null ? displayHeight.intValue() : Integer.MAX_VALUE;
    builder.viewportWidth = viewportWidth;
    builder.viewportHeight = viewportHeight;
    builder.h = true;
    builder.g = false;
    int widthLimit = maxWidth != null ? maxWidth.intValue() : Integer.MAX_VALUE;
    int heightLimit = maxHeight != null ? maxHeight.intValue() : Integer.MAX_VALUE;
    builder.maxVideoWidth = widthLimit;
    builder.maxVideoHeight = heightLimit;
    Double capFrameRate = cap.maxFrameRate;
    if (capFrameRate != null) {
      double value = capFrameRate;
      // A NaN frame-rate cap throws IllegalArgumentException rather than producing a limit.
      if (Double.isNaN(value)) {
        throw new IllegalArgumentException("Cannot round NaN value.");
      }
      // Rounds to the nearest integer: 29.97 becomes 30 and 59.94 becomes 60; a value above the
      // int range leaves the limit at Integer.MAX_VALUE.
      if (!(value > 2.147483647E09)) {
        frameRateLimit = value < -2.147483648E09 ? Integer.MIN_VALUE : (int) Math.round(value);
      }
    }
    builder.maxVideoFrameRate = frameRateLimit;
    builder.maxVideoBitrate = maxBitrate;
    builder.w = false;
    builder.B = false;
    // Installing new parameters makes the selector re-evaluate the current tracks under the new
    // limits.
    selector.setParameters(new DefaultTrackSelector.Parameters(builder));
  }

  public final void cancelFocusGraceTimeout() {
    // Removing the callback by identity works because the same FocusGraceTimeout instance is
    // always the one posted.
    main.removeCallbacks(focusGraceTimeout);
  }

  /** A new source starts with no errors, stalls, drops or retries counted from the previous one. */
  public final void resetPlayback() {
    errorCode = null;
    hasBeenReady = false;
    stallEventCount = 0;
    bufferingStartMs = null;
    totalBufferedMs = 0L;
    droppedFrameCount = 0;
    retryAttempt = 0;
    snapStTimeMs = null;
  }

  /**
   * Builds a full snapshot from current player and session state; released or stopped sessions
   * emit nothing.
   */
  public final void publishState() {
    if (!released && !stopped) {
      TimelineMessage playback = buildPlaybackInfo();
      VideoSize size = this.videoSize;
      ExoPlayerImpl player = exoPlayer;
      Double pixelRatio = null;
      // verifyApplicationThread throws if called from a thread other than the player's application
      // thread.
      player.verifyApplicationThread();
      Format format = player.videoFormat;
      int width = size.width;
      int height;
      DisplaySizeMessage display;
      // A display size is only reported when the rendered size is positive on both axes; otherwise
      // display is null.
      if (width > 0 && (height = size.height) > 0) {
        AndroidSizeMessage rendered = new AndroidSizeMessage(width, height);
        AndroidSizeMessage coded;
        // The coded size comes from the player's video format when it has positive dimensions,
        // else it equals the rendered size.
        if (format != null) {
          if (format.width <= 0 || format.height <= 0) {
            format = null;
          }
          if (format != null) {
            double codedWidth = format.width;
            double codedHeight = format.height;
            coded = new AndroidSizeMessage(codedWidth, codedHeight);
          } else {
            coded = rendered;
          }
        } else {
          coded = rendered;
        }
        double ratio = size.pixelWidthHeightRatio;
        Double ratioValue = ratio;
        // A pixel ratio that is infinite, NaN, zero or negative is reported as 1.0; for example a
        // 1.333 ratio passes through unchanged.
        if (Math.abs(ratio) <= Double.MAX_VALUE && ratio > 0.0) {
          pixelRatio = ratioValue;
        }
        double aspect = pixelRatio != null ? pixelRatio.doubleValue() : 1.0;
        display = new DisplaySizeMessage(coded, rendered, aspect, 0);
      } else {
        display = null;
      }
      String currentStatus = status;
      LoadingStatus state;
      // Any status not listed, such as "opening", maps to LOADING.
      switch (currentStatus) {
        case "completed":
          state = LoadingStatus.COMPLETED;
          break;
        case "paused":
          state = LoadingStatus.PAUSED;
          break;
        case "playing":
          state = LoadingStatus.PLAYING;
          break;
        case "idle":
          state = LoadingStatus.IDLE;
          break;
        case "buffering":
          state = LoadingStatus.BUFFERING;
          break;
        case "error":
          state = LoadingStatus.FAILED;
          break;
        case "ready":
          state = LoadingStatus.READY;
          break;
        default:
          state = LoadingStatus.LOADING;
          break;
      }
      // Copies the track lists so the snapshot does not share the session's lists.
      List audio = CollectionsKt.toList((Iterable) audioTracks);
      List video = CollectionsKt.toList((Iterable) videoTracks);
      DecoderMode decoderMode = decoderRegistry.classify(negotiatedDecoderName);
      String decoderName = negotiatedDecoderName;
      // Metrics include live values derived from the same timeline snapshot.
      Metrics metrics = buildStats(playback);
      boolean ready = hasBeenReady;
      YlEngineSnapshot snapshot = new YlEngineSnapshot(state, playback, display, audio, video, decoderMode, decoderName, metrics, ready);
      sink.emit(new Snapshot(snapshot));
    }
  }

  public final void failWithError(StableError error) {
    // Disarming first means no watchdog timeout can report after this failure.
    watchdog.disarm();
    // For example, a "decoderFailure" category becomes DECODER_UNAVAILABLE, and any category not
    // listed becomes PLATFORM_FAILURE.
    ErrorCode code = switch (error.category) {
      case "network" -> ErrorCode.NETWORK;
      case "decoderUnsupported" -> ErrorCode.UNSUPPORTED;
      case "decoderFailure" -> ErrorCode.DECODER_UNAVAILABLE;
      default -> ErrorCode.PLATFORM_FAILURE;
    };
    status = "error";
    errorCode = code;
    // Pausing keeps the player from retrying on its own while the session sits in the error state.
    exoPlayer.pause();
    sink.emit(new Failed(code));
    publishState();
  }

  @Override
  public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
    long realtimeMs = eventTime.realtimeMs;
    if (!isCurrentItem(eventTime)) {
      return;
    }
    // Before start, state changes only refresh the snapshot; statistics, status and watchdog are
    // left alone.
    if (!sessionStarted) {
      publishState();
      return;
    }
    long zero = 0L;
    // State 2 is Player.STATE_BUFFERING and 3 is STATE_READY; every other state closes any open
    // rebuffer interval.
    if (state != 2) {
      if (state != 3) {
        sessionStats.closeRebuffer(realtimeMs);
      } else {
        SessionStats stats = sessionStats;
        Long initialValue = 0L;
        stats.closeRebuffer(realtimeMs);
        Metrics metrics = stats.metrics;
        // The startup metrics are written only on the first ready state whose target field is
        // still null; the elapsed time is clamped at 0.
        if (metrics.droppedFrameCount == null) {
          Long openedAt = stats.openedAtMs;
          Long startup;
          if (openedAt != null) {
            long elapsed = realtimeMs - openedAt.longValue();
            startup = elapsed >= 0L ? elapsed : zero;
          } else {
            startup = null;
          }
          stats.metrics = Metrics.copy(metrics, startup, null, initialValue, initialValue, null, null, null, null, null, null, 2034);
        }
      }
    } else {
      SessionStats stats = sessionStats;
      // A rebuffer opens only after startup metrics exist and while no rebuffer is already open,
      // so repeated buffering callbacks count once.
      if (stats.metrics.droppedFrameCount != null && stats.rebufferStartMs == null) {
        stats.rebufferStartMs = realtimeMs;
        Metrics metrics = stats.metrics;
        Long rebuffers = metrics.rebufferCount;
        stats.metrics = Metrics.copy(metrics, null, null, (rebuffers != null ? rebuffers.longValue() : zero) + 1L, null, null, null, null, null,
            null, null, 2043);
      }
    }
    String newStatus = status;
    boolean playing = exoPlayer.isPlaying();
    boolean ready = hasBeenReady;
    // Status table, unless status is "error": buffering before the first ready is "opening" and
    // after it "buffering"; READY is "playing" or "ready"; STATE_ENDED (4) is "completed"; idle
    // keeps "opening" if it was opening, otherwise "idle".
    if (!newStatus.equals("error")) {
      if (state != 2) {
        if (state == 3) {
          if (playing) {
            newStatus = "playing";
          } else {
            newStatus = "ready";
          }
        } else if (state == 4) {
          newStatus = "completed";
        } else if (!newStatus.equals("opening")) {
          newStatus = "idle";
        } else {
          newStatus = "opening";
        }
      } else if (ready) {
        newStatus = "buffering";
      } else {
        newStatus = "opening";
      }
    }
    status = newStatus;
    // A ready source with audio tracks but no video tracks has nothing to decode on a hardware
    // surface, so the placeholder is released.
    if (state == 3 && ((List) videoTracks).isEmpty() && !((Collection) audioTracks).isEmpty()) {
      releaseHardwareSurface();
    }
    if (state == 3 && !hasBeenReady) {
      hasBeenReady = true;
    }
    // Only the first buffering callback opens an interval; for example, buffering from 10,000 ms
    // to 12,500 ms adds 2,500 ms to totalBufferedMs when a non-buffering state arrives.
    if (state == 2 && bufferingStartMs == null) {
      if (hasBeenReady) {
        stallEventCount++;
      }
      bufferingStartMs = SystemClock.elapsedRealtime();
    } else if (state != 2) {
      Long startedAt = bufferingStartMs;
      if (startedAt != null) {
        long startMs = startedAt.longValue();
        long total = totalBufferedMs;
        totalBufferedMs = SystemClock.elapsedRealtime() - startMs + total;
      }
      bufferingStartMs = null;
    }
    publishState();
    updateWatchdog();
  }

  public final void releaseHardwareSurface() {
    // No-op unless loadSource requested a placeholder.
    if (!surfaceRequested) {
      return;
    }
    SurfaceState surfaces = surfaceState;
    PlaceholderOutput hardwareSurface = surfaces.pendingSource;
    if (hardwareSurface != null) {
      Surface surface = surfaces.surface;
      if (surface != null) {
        // The app surface, if any, is bound before the placeholder is released, so the player is
        // not left rendering into a released surface.
        attachSurface(this, surface);
        surfaces.outputSurface = surface;
      }
      surfaces.pendingSource = null;
      hardwareSurface.release();
    }
    surfaceRequested = false;
  }

  public final boolean isCurrentItem(AnalyticsListener.EventTime eventTime) {
    // Any torn-down session rejects every event.
    if (!released && !stopped && !destroyed) {
      MediaItem current = exoPlayer.getCurrentMediaItem();
      String currentId = current != null ? current.mediaId : null;
      String id = identity.sessionId;
      // The player's current item must carry this session's id; only then is the event's own
      // window checked.
      if (Objects.equals(currentId, id)) {
        // With a non-empty timeline and a valid window index, the event counts only if that
        // window's media item has the same id.
        if (!eventTime.timeline.isEmpty()) {
          int windowIndex = eventTime.windowIndex;
          if (windowIndex != -1) {
            boolean matches;
            try {
              MediaItem item = eventTime.timeline.getWindow(windowIndex, new Timeline.Window(), 0L).mediaItem;
              matches = Objects.equals(item.mediaId, id);
            } catch (Throwable t) {
              matches = false;
            }
            return matches;
          }
        }
        // Events without a usable window fall back to the player's current item alone.
        MediaItem latest = exoPlayer.getCurrentMediaItem();
        return Objects.equals(latest != null ? latest.mediaId : null, id);
      }
    }
    return false;
  }

  /**
   * Runs one adaptation pass: it measures the current window, picks at most one action (downgrade,
   * reconnect, live-edge seek, catch-up speed or fail) and applies it. force asks only for a
   * downgrade.
   */
  public final void evaluateAdaptation(boolean force) {
    SeekToLiveEdge seekToLiveEdge = SeekToLiveEdge.INSTANCE;
    Reconnect reconnect = Reconnect.INSTANCE;
    DowngradeQuality downgrade = DowngradeQuality.INSTANCE;
    NoAdaptation none = NoAdaptation.INSTANCE;
    // Adaptation waits for the first ready state and stops once the session is in error.
    if (hasBeenReady && !Objects.equals(status, "error")) {
      long now = SystemClock.elapsedRealtime();
      Long windowStart = snapStTimeMs;
      long windowStartMs;
      // The window opens lazily on the first pass that finds none.
      if (windowStart != null) {
        windowStartMs = windowStart;
      } else {
        resetAdaptationWindow(now);
        windowStartMs = now;
      }
      // Non-forced passes run at most once per 1000 ms.
      if (force || now - lastStatsAdjustMs >= 1000L) {
        lastStatsAdjustMs = now;
        long windowMs = Math.max(0L, now - windowStartMs);
        long buffered = totalBufferedMs;
        Long bufferingSince = bufferingStartMs;
        // Buffering time includes any interval still open; for example, 4,000 ms closed plus 1,500
        // ms ongoing gives 5,500 ms.
        long bufferingMs = buffered + (bufferingSince != null ? now - bufferingSince.longValue() : 0L);
        long bufferedPosition = exoPlayer.getBufferedPosition();
        long bufferAheadMs = Math.max(0L, bufferedPosition - exoPlayer.getCurrentPosition());
        boolean canDowngrade = nextLowerBitrate() != null;
        BufferProfile targets = loadControl.activeProfile;
        AdaptationState policy = adaptationPolicy;
        int droppedInWindow = droppedFrameCount - snapStDropped;
        float frameRate = currentFrameRate;
        int stallsInWindow = stallEventCount - snapStRebuffer;
        long bufferingInWindow = bufferingMs - snapStBufferingMs;
        SourceType type = sourceType;
        Long liveOffset = liveOffsetMs();
        // For example, a 30,000 ms window at 30 fps expects 900 frames.
        int expectedFrames = (int) (windowMs / 1000.0 * frameRate);
        int minMs = targets.minBufferMs;
        int maxMs = targets.maxBufferMs;
        // The live catch-up target is the midpoint of the buffer profile; for example, 15,000 and
        // 50,000 ms give 32,500 ms.
        long targetOffsetMs = (minMs + maxMs) / 2L;
        int retries = retryAttempt;
        int maxRetries = platform.network.maxRetries;
        Object decision;
        decide: {
          // A forced pass downgrades only if a lower bitrate exists and the policy's mayDowngrade
          // allows it at this time.
          if (force) {
            if (canDowngrade) {
              if (!canDowngrade || !policy.mayDowngrade(now)) {
                decision = none;
              } else {
                policy.lastDowngradeMs = now;
                decision = downgrade;
              }
            } else {
              decision = none;
            }
          } else if (type == SourceType.HTTP_FLV_LIVE && bufferAheadMs > maxMs + 3000L) {
            if (retries >= maxRetries) {
              decision = new FailResult(new StableError("network", "network.live_retry_exhausted",
                  "Live playback reconnect attempts were exhausted."));
            } else {
              decision = reconnect;
            }
          } else {
            // After a 30s window, unhealthy playback twice in a row triggers a downgrade.
            if (windowMs >= 30000L) {
              int totalFrames = droppedInWindow + expectedFrames;
              // Healthy means at most 60 drops, a drop ratio at most 5%, fewer than 2 stalls and
              // at most 3000 ms buffering; for example, 50 drops against 900 expected gives 50/950
              // ≈ 5.3%, so the window is unhealthy.
              if (droppedInWindow <= 60 && !((totalFrames > 0 ? (double) droppedInWindow / totalFrames : 0.0) > 0.05) && stallsInWindow < 2 && bufferingInWindow <= 3000L) {
                policy.unhealthyWindows = 0;
                decision = none;
              } else if (++policy.unhealthyWindows >= 2 && policy.mayDowngrade(now)) {
                policy.unhealthyWindows = 0;
                if (!canDowngrade || !policy.mayDowngrade(now)) {
                  decision = none;
                } else {
                  policy.lastDowngradeMs = now;
                  decision = downgrade;
                }
              } else {
                decision = none;
              }
            } else {
              decision = none;
            }
            if (decision.equals(none)) {
              // With nothing else to do, HLS live streams with a known live offset are steered
              // toward the live edge.
              if (type == SourceType.HLS_LIVE && liveOffset != null) {
                // An offset more than 3000 ms beyond the profile maximum seeks to the live edge,
                // at most once per 30,000 ms; within the cooldown it falls through to catch-up
                // speed.
                if (liveOffset > maxMs + 3000L) {
                  Long lastSeekMs = policy.lastLiveEdgeSeekMs;
                  if (lastSeekMs == null || now - lastSeekMs.longValue() >= 30000L) {
                    policy.lastLiveEdgeSeekMs = now;
                    decision = seekToLiveEdge;
                    break decide;
                  }
                }
                // Above the target midpoint the stream plays at 1.03x, otherwise at 1.0x, so speed
                // returns to normal once caught up.
                decision = new CatchUpSpeed(liveOffset.longValue() > targetOffsetMs ? 1.03F : 1.0F);
              } else {
                decision = none;
              }
            }
          }
        }
        if (!decision.equals(none)) {
          if (decision.equals(downgrade)) {
            Integer lower = nextLowerBitrate();
            if (lower != null) {
              // The downgrade takes effect by tightening bitrateCap and reapplying the track
              // constraints.
              bitrateCap = lower;
              applyTrackConstraints();
            }
          } else if (decision.equals(seekToLiveEdge)) {
            ExoPlayerImpl player = exoPlayer;
            float speed = playbackSpeed;
            player.verifyApplicationThread();
            // The seek also resets playback speed to the session speed, keeping the current pitch,
            // so any catch-up speed is dropped.
            PlaybackParameters parameters = player.playbackInfo.playbackParameters;
            player.setPlaybackParameters(new PlaybackParameters(speed, parameters.pitch));
            exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), C.TIME_UNSET, false);
          } else if (decision.equals(reconnect)) {
            // Managed sources never reconnect from here; otherwise the retry counter grows and the
            // player is stopped and prepared again.
            if (!managedSourceAccepted) {
              retryAttempt++;
              exoPlayer.stop();
              loadSource();
              updateWatchdog();
            }
          } else if (decision instanceof CatchUpSpeed) {
            // Speed changes only apply while the session speed reads 1.0, and are capped at 1.03x.
            if (playbackSpeed == 1.0F) {
              ExoPlayerImpl player = exoPlayer;
              float requested = ((CatchUpSpeed) decision).speed;
              float speed = requested > 1.03F ? 1.03F : requested;
              player.verifyApplicationThread();
              PlaybackParameters parameters = player.playbackInfo.playbackParameters;
              player.setPlaybackParameters(new PlaybackParameters(speed, parameters.pitch));
            }
          } else {
            if (!(decision instanceof FailResult)) {
              // Only FailResult is left; any other decision type throws
              // NoWhenBranchMatchedException.
              throw new NoWhenBranchMatchedException();
            }
            failWithError(((FailResult) decision).error);
          }
        }
        // A window of 30,000 ms or more closes here, so each health verdict covers one window.
        if (windowMs >= 30000L) {
          resetAdaptationWindow(now);
          return;
        }
      }
    }
  }

  /**
   * Returns a metrics copy with live values filled in: rebuffer time including any open rebuffer,
   * buffer ahead and live offset.
   */
  public final Metrics buildStats(TimelineMessage playback) {
    SessionStats stats = sessionStats;
    long now = SystemClock.elapsedRealtime();
    boolean started = sessionStarted;
    Long bufferAhead = null;
    long zero = 0L;
    Long aheadRaw;
    // Buffer ahead is reported only after start and the first ready state, clamped at 0.
    if (started && hasBeenReady) {
      long ahead = playback.bufferedPositionMs - playback.positionMs;
      aheadRaw = ahead < 0L ? 0L : ahead;
    } else {
      aheadRaw = null;
    }
    Long liveOffset = playback.liveOffsetMs;
    Metrics metrics = stats.metrics;
    Long rebufferingSince = stats.rebufferStartMs;
    Long rebufferMs;
    // An open rebuffer adds its elapsed time to the stored total; for example, a stored 2,000 ms
    // with a rebuffer opened 500 ms ago gives 2,500 ms.
    if (rebufferingSince != null) {
      long sinceMs = rebufferingSince.longValue();
      Long accumulated = stats.metrics.rebufferDurationMs;
      long base = accumulated != null ? accumulated.longValue() : 0L;
      long elapsed = now - sinceMs;
      rebufferMs = base + (elapsed < 0L ? 0L : elapsed);
    } else {
      rebufferMs = metrics.rebufferDurationMs;
    }
    if (aheadRaw != null) {
      long value = aheadRaw;
      bufferAhead = value >= 0L ? value : zero;
    }
    return Metrics.copy(metrics, null, null, null, rebufferMs, null, null, null, bufferAhead, liveOffset, null, 1143);
  }

  /**
   * Uses the current bitrate, or bitrateCap when no video track is selected, and returns the first
   * entry in availableBitrates list order that is strictly below it; null when there is no
   * reference or no lower entry.
   */
  public final Integer nextLowerBitrate() {
    Integer reference = currentBitrate;
    if (reference == null) {
      reference = bitrateCap;
      if (reference == null) {
        return null;
      }
    }
    int limit = reference;
    Iterator iterator = availableBitrates.iterator();
    while (iterator.hasNext()) {
      Object candidate = iterator.next();
      if (((Number) candidate).intValue() < limit) {
        return (Integer) candidate;
      }
    }
    return null;
  }

  /**
   * Distance behind the live edge: wall-clock now, adjusted by the window's epoch offset, minus
   * the window start time and the content position.
   */
  public final Long liveOffsetMs() {
    ExoPlayerImpl player = exoPlayer;
    Timeline.Window window = (Timeline.Window) player.window;
    Timeline timeline = player.getCurrentTimeline();
    boolean empty = timeline.isEmpty();
    long zero = 0L;
    long offset;
    // An empty timeline or a window without a start time (typical of on-demand items) yields no
    // offset.
    if (empty || timeline.getWindow(player.getCurrentMediaItemIndex(), window, 0L).windowStartTimeMs == C.TIME_UNSET) {
      offset = C.TIME_UNSET;
    } else {
      // For example, a window that started 60,000 ms ago with the content position at 55,000 ms
      // gives an offset of 5,000 ms.
      long nowMs = Util.getNowUnixTimeMs(window.elapsedRealtimeEpochOffsetMs) - window.windowStartTimeMs;
      player.verifyApplicationThread();
      offset = nowMs - player.getContentPosition(player.playbackInfo);
    }
    if (offset == C.TIME_UNSET) {
      return null;
    }
    // Negative offsets, such as from clock skew, are clamped to 0.
    return offset >= 0L ? offset : zero;
  }

  /**
   * Runs the action through a PlayerAction wrapper; any Throwable clears the health flag. An
   * unhealthy player, whether newly or from earlier, makes the call throw
   * PlaybackFailure(PLATFORM_FAILURE).
   */
  public final void runOnPlayerThread(kotlin.jvm.functions.Function0 action) {
    HealthFlag healthy = this.playerHealthy;
    PlayerAction call = new PlayerAction(action, 1, this);
    try {
      call.invoke();
    } catch (Throwable t) {
      healthy.value = false;
    }
    if (!healthy.value) {
      throw new PlaybackFailure(ErrorCode.PLATFORM_FAILURE);
    }
  }

  @Override
  public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    if (isCurrentItem(eventTime)) {
      SessionStats stats = sessionStats;
      Metrics metrics = stats.metrics;
      // Seeds this field with 0 the first time video is enabled, so onDroppedVideoFrames adds to a
      // known starting value.
      if (metrics.averageBitrate == null) {
        stats.metrics = Metrics.copy(metrics, null, null, null, null, 0L, null, null, null, null, null, 2031);
      }
    }
  }

  public final void loadSource() {
    // Stamping the time here makes onVideoDecoderInitialized accept only decoders initialized by
    // this load.
    lastStatsTimeMs = SystemClock.elapsedRealtime();
    negotiatedDecoderName = null;
    // Under HARDWARE_REQUIRED a placeholder surface is bound before prepare, so decoder
    // negotiation can happen before the app surface is used.
    if (requestedDecoderMode == DecoderPolicy.HARDWARE_REQUIRED && !surfaceRequested) {
      surfaceRequested = true;
      PlaceholderOutput hardwareSurface = new PlaceholderOutput(context);
      PlaceholderSurface placeholder = (PlaceholderSurface) hardwareSurface.surface;
      SurfaceState surfaces = surfaceState;
      if (surfaces.pendingSource != null) {
        // Only one placeholder may be pending; a leftover one makes this throw
        // IllegalStateException.
        throw new IllegalStateException("Check failed.");
      }
      surfaces.pendingSource = hardwareSurface;
      attachSurface(this, placeholder);
      surfaces.outputSurface = placeholder;
    }
    exoPlayer.prepare();
  }

  /**
   * Arms or disarms the single watchdog slot for the current phase: first-frame timeout before the
   * first frame, stall timeout while buffering afterwards, nothing otherwise.
   */
  public final void updateWatchdog() {
    boolean managed = this.managedSourceAccepted;
    WatchdogSlot pending = this.watchdog;
    // Managed sources never use the watchdog.
    if (managed) {
      pending.disarm();
      return;
    }
    long currentGeneration = generation;
    boolean started = sessionStarted;
    boolean playWhenReady = exoPlayer.getPlayWhenReady();
    MediaItem item = exoPlayer.getCurrentMediaItem();
    boolean hasItem = item != null;
    boolean buffering = exoPlayer.getPlaybackState() == 2;
    boolean rendered = firstFrameRendered;
    long timeoutMs = platform.network.readTimeoutMs;
    String state = status;
    ErrorReporter callback = new ErrorReporter(currentGeneration, this);
    // The watchdog is armed only when started, set to play, and holding an item; otherwise it is
    // disarmed.
    if (started && playWhenReady && hasItem) {
      StableError error;
      EventType phase;
      if (!rendered) {
        error = new StableError("network", "media3.first_frame_timeout",
            "Media3 did not render the first frame before the read timeout.");
        phase = EventType.FIRST_FRAME;
      } else {
        if (!buffering) {
          pending.disarm();
          return;
        }
        error = new StableError("network", "media3.stall_timeout", "Media3 remained stalled beyond the read timeout.");
        phase = EventType.REBUFFER;
      }
      // Re-arming for the same phase is skipped, so repeated callbacks do not push the deadline
      // back.
      if (pending.armedPhase == phase) {
        return;
      }
      // The incremented token identifies this arming, so a ReleaseTask from an earlier arming can
      // be told apart.
      long token = pending.token += 1L;
      pending.armedPhase = phase;
      // A negative read timeout is clamped to 0.
      if (timeoutMs < 0L) {
        timeoutMs = 0L;
      }
      String description = "Media3(phase=" + phase.label + ", timeoutMs=" + timeoutMs + ", state=" + state + ")";
      pending.scheduler.invoke(timeoutMs, new ReleaseTask(pending, token, callback, error, description));
      return;
    }
    pending.disarm();
  }

  @Override
  public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
    int errorCodeValue = error.errorCode;
    if (!isCurrentItem(eventTime)) {
      return;
    }
    // Any accepted error disarms the watchdog before deciding between retry and failure.
    watchdog.disarm();
    // 4001 (decoder init failed): retry once at the next lower bitrate.
    if (sessionStarted && !managedSourceAccepted && errorCodeValue == 4001) {
      Integer current = currentBitrate;
      if (current != null) {
        int limit = current;
        Iterator iterator = availableBitrates.iterator();
        Object candidate;
        // Picks the first entry in availableBitrates list order strictly below the current
        // bitrate.
        do {
          if (!iterator.hasNext()) {
            candidate = null;
            break;
          }
          candidate = iterator.next();
        } while (((Number) candidate).intValue() >= limit);
        Integer lower = (Integer) candidate;
        if (lower != null) {
          boolean hasAlternatives = availableBitrates.size() > 1;
          int attempts = downgradeAttempts;
          FailureAction downgradeOnce = FailureAction.DOWNGRADE_ONCE;
          // The retry runs only with more than one known bitrate and no earlier attempt; otherwise
          // the error is final.
          if ((hasAlternatives && attempts == 0 ? downgradeOnce : FailureAction.FAIL) == downgradeOnce) {
            downgradeAttempts = attempts + 1;
            bitrateCap = lower;
            applyTrackConstraints();
            status = "opening";
            loadSource();
            publishState();
            updateWatchdog();
            return;
          }
        }
      }
    }
    status = "error";
    DecoderPolicy policy = this.requestedDecoderMode;
    ErrorCode code = ErrorCode.DECODER_UNAVAILABLE;
    // Error codes: 4005 (format unsupported) is UNSUPPORTED unless hardware is required; 4001 and
    // 4003 stay DECODER_UNAVAILABLE; 2005 is NOT_FOUND; other 2xxx are NETWORK; 3xxx are
    // MALFORMED_SOURCE; anything else, such as 1003, is PLATFORM_FAILURE.
    if (errorCodeValue == 4005) {
      if (policy != DecoderPolicy.HARDWARE_REQUIRED) {
        code = ErrorCode.UNSUPPORTED;
      }
    } else if (errorCodeValue != 4001 && errorCodeValue != 4003) {
      if (errorCodeValue == 2005) {
        code = ErrorCode.NOT_FOUND;
      } else if (2000 <= errorCodeValue && errorCodeValue < 3000) {
        code = ErrorCode.NETWORK;
      } else if (3000 <= errorCodeValue && errorCodeValue < 4000) {
        code = ErrorCode.MALFORMED_SOURCE;
      } else {
        code = ErrorCode.PLATFORM_FAILURE;
      }
    }
    errorCode = code;
    // Unlike failWithError, this path does not pause the player before reporting.
    sink.emit(new Failed(code));
    publishState();
  }

  public final void suspendPlayback() {
    // Closes any open rebuffer before the early return, so an unstarted session also stops
    // accruing rebuffer time.
    sessionStats.closeRebuffer(SystemClock.elapsedRealtime());
    cancelFocusGraceTimeout();
    // Statistics and the grace timeout are handled even when the session never started.
    if (!sessionStarted) {
      return;
    }
    watchdog.disarm();
    // The saved position is clamped at 0; buildPlaybackInfo reports it until the next start.
    pausePositionMs = Math.max(0L, exoPlayer.getCurrentPosition());
    Long liveOffset = liveOffsetMs();
    // Within 2000 ms of the live edge, the next start jumps to the live edge rather than resuming
    // a position that would be behind.
    if (liveOffset != null && liveOffset.longValue() <= 2000L) {
      needsSeekToStart = true;
    }
    Long startedAt = bufferingStartMs;
    if (startedAt != null) {
      long startMs = startedAt.longValue();
      long total = totalBufferedMs;
      // Folds an open buffering interval into the total so the time is not lost when the session
      // stops.
      totalBufferedMs = SystemClock.elapsedRealtime() - startMs + total;
    }
    bufferingStartMs = null;
    sessionStarted = false;
    // From here on no decoder-initialized event is accepted until the next loadSource.
    lastStatsTimeMs = Long.MAX_VALUE;
    negotiatedDecoderName = null;
    main.removeCallbacks(positionRunnable);
    exoPlayer.pause();
    // stop leaves the player in STATE_IDLE, which is what makes start prepare the source again.
    exoPlayer.stop();
    runOnPlayerThread(new PlayerFunction(3, this));
    SurfaceState surfaces = surfaceState;
    Surface bound = surfaces.outputSurface;
    if (bound != null) {
      // The bound surface is detached and forgotten, so start binds a fresh one.
      runOnPlayerThread(new SurfaceUpdateAction(this, bound, 0));
      surfaces.outputSurface = null;
    }
    // Only active states become "paused"; error, completed and idle are kept.
    if (!Objects.equals(status, "error") && !Objects.equals(status, "completed") && !Objects.equals(status, "idle")) {
      status = "paused";
    }
    publishState();
  }

  /**
   * Captures the running counters as the new window baseline; evaluateAdaptation measures deltas
   * from here.
   */
  public final void resetAdaptationWindow(long nowMs) {
    snapStTimeMs = nowMs;
    snapStDropped = droppedFrameCount;
    snapStRebuffer = stallEventCount;
    snapStBufferingMs = totalBufferedMs;
  }

  public final void setAudioTrack(String trackId) {
    // Unknown or video ids throw PlaybackFailure(NOT_FOUND) before any selector change.
    AudioSelection selection = (AudioSelection) trackIndex.get(trackId);
    if (selection == null) {
      throw new PlaybackFailure(ErrorCode.NOT_FOUND);
    }
    DefaultTrackSelector selector = trackSelector;
    DefaultTrackSelector.Parameters.Builder builder = new DefaultTrackSelector.Parameters.Builder(selector.parameters);
    Iterator iterator = builder.overrides.values().iterator();
    // Removes every existing audio override so only one audio override is active at a time.
    while (iterator.hasNext()) {
      if (((TrackSelectionOverride) iterator.next()).mediaTrackGroup.type == 1) {
        iterator.remove();
      }
    }
    // The override pins exactly the chosen track within its group.
    TrackSelectionOverride override = new TrackSelectionOverride(selection.group.mediaTrackGroup, selection.trackIndex);
    builder.overrides.put(override.mediaTrackGroup, override);
    selector.setParameters(new DefaultTrackSelector.Parameters(builder));
  }

  public final void setVideoConstraints(VideoConstraintsMessage constraint) {
    Long[] values = new Long[3];
    Long maxWidth = constraint.maxWidth;
    values[0] = maxWidth;
    Long maxHeight = constraint.maxHeight;
    values[1] = maxHeight;
    Long maxBitrate = constraint.maxBitrate;
    values[2] = maxBitrate;
    // Only the limits present are passed to SourceChecks.checkedInt, before the int narrowing
    // below.
    List present = CollectionsKt.filterNotNull(ArraysKt.asList(values));
    int count = present.size();
    int i = 0;
    while (i < count) {
      Object value = present.get(i);
      i++;
      SourceChecks.checkedInt(((Number) value).longValue(), true);
    }
    // Replaces all three user limits at once; a null field removes that limit.
    cfg = new AndroidQualityConstraint(maxWidth != null ? Integer.valueOf((int) maxWidth.longValue()) : null,
        maxHeight != null ? Integer.valueOf((int) maxHeight.longValue()) : null,
        maxBitrate != null ? Integer.valueOf((int) maxBitrate.longValue()) : null);
    applyTrackConstraints();
  }

  @Override
  public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    if (isCurrentItem(eventTime)) {
      SessionStats stats = sessionStats;
      Metrics metrics = stats.metrics;
      // Seeds this field with 0 the first time audio is enabled, so onAudioUnderrun counts from 0.
      if (metrics.peakBitrate == null) {
        stats.metrics = Metrics.copy(metrics, null, null, null, null, null, 0L, null, null, null, null, 2015);
      }
    }
  }

  /**
   * Builds the timeline view of the snapshot; when not started, position and buffered position
   * both equal the saved pause position.
   */
  public final TimelineMessage buildPlaybackInfo() {
    boolean started = sessionStarted;
    TimeRangeMessage seekRange = null;
    long pos;
    if (started) {
      pos = Math.max(0L, exoPlayer.getCurrentPosition());
    } else {
      pos = pausePositionMs;
    }
    long durationRaw = exoPlayer.getDuration();
    Long dur = durationRaw;
    // An unset or negative duration is reported as null.
    if (durationRaw == C.TIME_UNSET || durationRaw < 0L) {
      dur = null;
    }
    boolean live;
    if (!liveSource) {
      live = exoPlayer.isCurrentMediaItemLive();
    } else {
      live = true;
    }
    Long offset = liveOffsetMs();
    long buffered;
    if (sessionStarted) {
      // Buffered position is never reported behind the playback position.
      buffered = Math.max(pos, exoPlayer.getBufferedPosition());
    } else {
      buffered = pos;
    }
    boolean seek = exoPlayer.isCurrentMediaItemSeekable();
    // The live-edge flag is set only for live items with a known offset; for example, 1,500 ms is
    // at the edge and 2,500 ms is not.
    Boolean atLiveEdge = live && offset != null ? Boolean.valueOf(offset.longValue() <= 2000L) : null;
    // A seek range is only reported for live items that are seekable with a known duration,
    // spanning 0 to that duration.
    if (live) {
      if (exoPlayer.isCurrentMediaItemSeekable() && dur != null) {
        long end = dur;
        seekRange = new TimeRangeMessage(0L, end);
      }
    }
    return new TimelineMessage(pos, dur, buffered, seek, live, atLiveEdge, offset, seekRange);
  }

  @Override
  public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime) {
    if (!isCurrentItem(eventTime)) {
      return;
    }
    SessionStats stats = sessionStats;
    Metrics metrics = stats.metrics;
    Long count = metrics.peakBitrate;
    // Each underrun adds one to the count, starting from 0 when the field is null.
    stats.metrics = Metrics.copy(metrics, null, null, null, null, null, (count != null ? count.longValue() : 0L) + 1L, null, null, null,
        null, 2015);
  }

  @Override
  public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
    if (isCurrentItem(eventTime)) {
      SessionStats stats = sessionStats;
      // Negative bandwidth estimates are ignored; otherwise the latest estimate replaces the
      // stored one.
      if (bitrateEstimate >= 0L) {
        stats.metrics = Metrics.copy(stats.metrics, null, null, null, null, null, null, bitrateEstimate, null, null, null, 1983);
      }
    }
  }

  @Override
  public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames) {
    if (!isCurrentItem(eventTime)) {
      return;
    }
    // The session counter feeding adaptation always accumulates; the metrics copy below only
    // accumulates non-negative batches.
    droppedFrameCount += droppedFrames;
    SessionStats stats = sessionStats;
    if (droppedFrames >= 0) {
      Metrics metrics = stats.metrics;
      Long total = metrics.averageBitrate;
      // Adds the batch to the running total held in that metrics field, starting from 0 when it is
      // null.
      stats.metrics = Metrics.copy(metrics, null, null, null, null, (total != null ? total.longValue() : 0L) + droppedFrames, null, null, null, null,
          null, 2031);
    }
  }
}
