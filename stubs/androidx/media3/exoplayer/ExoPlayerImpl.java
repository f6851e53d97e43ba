// Stand-in for media3's ExoPlayer (ExoPlayerImpl): decodes nothing. It reads the media's duration, tracks and video size through
// FFmpeg, runs the playback clock on its looper at the set speed, and calls its listeners as media3 does.
package androidx.media3.exoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.BasePlayer;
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
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;


public final class ExoPlayerImpl extends BasePlayer {
    /** PlaybackInfo: the playback parameters and the current error. */
    public static final class PlaybackInfo {
        public PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
        public PlaybackException playbackError;
    }

    /**
     * AudioFocusManager: asks for focus for the audio attributes in use. A loss stops playWhenReady with
     * reason 2 (audio focus loss); the gain after a transient loss plays again.
     */
    public final class FocusHelper implements AudioManager.OnAudioFocusChangeListener {
        boolean resumeOnGain;

        public void apply() {
            // Requests focus for the music stream with AUDIOFOCUS_GAIN whenever attributes are
            // set; media3 derives the gain type from the attributes' usage and asks only when
            // focus handling was turned on with them.
            if (audioAttributes != null) {
                ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                        .requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        @Override
        public void onAudioFocusChange(int change) {
            handler.post(() -> {
                if (change == AudioManager.AUDIOFOCUS_GAIN && resumeOnGain) {
                    resumeOnGain = false;
                    updatePlayWhenReady(1, true);
                } else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // A transient loss clears playWhenReady here and the next gain sets it again;
                    // media3 keeps playWhenReady through a transient loss and suppresses playback
                    // instead. A can-duck loss is ignored here, where media3 lowers the volume.
                    resumeOnGain = change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && playWhenReady;
                    updatePlayWhenReady(2, false);
                }
            });
        }
    }

    public final Context context;
    public final Handler handler;
    public final DefaultTrackSelector trackSelector;
    public final LoadControl loadControl;
    public final DefaultRenderersFactory renderersFactory;
    public final PlayerId playerId = new PlayerId();
    public final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    public final DefaultAnalyticsCollector analyticsCollector = new DefaultAnalyticsCollector();
    public final FocusHelper focusHelper = new FocusHelper();
    public final WakeLockManager wakeLockManager;
    public final WifiLockManager wifiLockManager;
    public boolean released;
    public final PlaybackInfo playbackInfo = new PlaybackInfo();
    /** scratch window */
    public final Timeline.Window window = new Timeline.Window();
    public Format videoFormat;
    public float volume = 1f;
    public Object videoOutput;
    public AudioAttributes audioAttributes;
    public int surfaceWidth;
    public int surfaceHeight;

    final List<MediaSource> sources = new ArrayList<>();
    final Runnable endOfMedia = this::checkEnded;
    final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(() -> updatePlayWhenReady(3, false));
        }
    };
    boolean noisyRegistered;
    int state = 1;
    boolean playWhenReady;
    MediaSource.Media media;
    Tracks tracks = Tracks.EMPTY;
    Format audioFormat;
    Object renderedTo;
    long positionMs;
    long anchorMs;
    boolean clockRunning;

    public ExoPlayerImpl(ExoPlayer.Builder builder) {
        context = builder.context;
        renderersFactory = builder.renderersFactory;
        handler = new Handler(builder.looper);
        trackSelector = builder.trackSelectorSupplier.get();
        loadControl = builder.loadControlSupplier.get();
        trackSelector.listener = () -> handler.post(this::selectTracks);
        wakeLockManager = new WakeLockManager(context);
        wifiLockManager = new WifiLockManager(context);
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** Reason 1 user request, 2 audio focus loss, 3 audio becoming noisy */
    public void updatePlayWhenReady(int reason, boolean playWhenReady) {
        verifyApplicationThread();
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyAnalytics(l -> l.onPlayWhenReadyChanged(eventTime(), playWhenReady, reason));
        updatePlaying();
    }

    @Override
    public void pause() {
        updatePlayWhenReady(1, false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        updatePlayWhenReady(1, playWhenReady);
    }

    public void setHandleAudioBecomingNoisy(boolean handle) {
        if (handle != noisyRegistered) {
            noisyRegistered = handle;
            if (handle) {
                context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else {
                context.unregisterReceiver(noisyReceiver);
            }
        }
    }

    /** 1 idle, 2 buffering, 3 ready, 4 ended */
    public int getPlaybackState() {
        return state;
    }

    public MediaItem getCurrentMediaItem() {
        return sources.isEmpty() ? null : sources.get(0).mediaItem;
    }

    public int getCurrentMediaItemIndex() {
        // Always 0: only the first source is ever loaded, while media3 moves on through the
        // playlist.
        return 0;
    }

    /** The unset position means the default position, the start. */
    public void seekTo(int index, long positionMs, boolean repeatingCurrentItem) {
        verifyApplicationThread();
        if (sources.isEmpty()) {
            return;
        }
        long duration = getDuration();
        long target = Math.max(0L, positionMs == C.TIME_UNSET ? 0L : positionMs);
        this.positionMs = duration == C.TIME_UNSET ? target : Math.min(target, duration);
        anchorMs = SystemClock.elapsedRealtime();
        // Leaves ended straight for ready and reports no position discontinuity; media3 goes
        // through buffering and tells listeners of the seek.
        if (state == 4 && this.positionMs < duration) {
            setState(3);
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (clockRunning) {
            position += (long) ((SystemClock.elapsedRealtime() - anchorMs) * playbackInfo.playbackParameters.speed);
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    /** A prepared source is read to its end. */
    public long getBufferedPosition() {
        return state >= 3 && getDuration() != C.TIME_UNSET ? getDuration() : getCurrentPosition();
    }

    public long getDuration() {
        return media == null ? C.TIME_UNSET : media.durationMs;
    }

    public boolean isPlaying() {
        return playWhenReady && state == 3;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** A stream without a duration is live. */
    @Override
    public boolean isCurrentMediaItemLive() {
        return media != null && media.durationMs == C.TIME_UNSET;
    }

    public boolean isCurrentMediaItemSeekable() {
        return media != null && media.durationMs != C.TIME_UNSET;
    }

    public Timeline getCurrentTimeline() {
        List<MediaItem> items = new ArrayList<>();
        for (MediaSource source : sources) {
            items.add(source.mediaItem);
        }
        return new Timeline(items);
    }

    public long getContentPosition(PlaybackInfo playbackInfo) {
        return getCurrentPosition();
    }

    /**
     * No listener hears of the new parameters; media3 reports onPlaybackParametersChanged.
     */
    public void setPlaybackParameters(PlaybackParameters parameters) {
        verifyApplicationThread();
        positionMs = getCurrentPosition();
        anchorMs = SystemClock.elapsedRealtime();
        playbackInfo.playbackParameters = parameters;
        scheduleEnd();
    }

    public void setVolume(float volume) {
        verifyApplicationThread();
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    public void prepare() {
        verifyApplicationThread();
        // An empty playlist keeps the player idle here; media3 moves it to ended.
        if (sources.isEmpty() || state != 1) {
            return;
        }
        playbackInfo.playbackError = null;
        loadControl.onPrepared(playerId);
        setState(2);
        handler.post(this::load);
    }

    /** Back to idle, keeping the playlist and the position. */
    public void stop() {
        verifyApplicationThread();
        positionMs = getCurrentPosition();
        media = null;
        audioFormat = null;
        videoFormat = null;
        renderedTo = null;
        if (tracks != Tracks.EMPTY) {
            tracks = Tracks.EMPTY;
            notifyAnalytics(l -> l.onTracksChanged(eventTime(), Tracks.EMPTY));
        }
        setState(1);
        loadControl.onStopped(playerId);
    }

    public void release() {
        stop();
        setHandleAudioBecomingNoisy(false);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusHelper);
        released = true;
        handler.removeCallbacksAndMessages(null);
        wakeLockManager.updateWakeLock(false, false);
        wifiLockManager.updateWifiLock(false, false);
        loadControl.onReleased(playerId);
    }

    public void removeMediaItems(int fromIndex, int toIndex) {
        verifyApplicationThread();
        sources.subList(Math.min(fromIndex, sources.size()), Math.min(toIndex, sources.size())).clear();
        if (sources.isEmpty()) {
            // Emptying the playlist returns to idle here; media3 goes to ended unless the player
            // was idle.
            stop();
        }
    }

    public void setVideoOutputInternal(Object output) {
        videoOutput = output;
        renderFirstFrame();
    }

    public void maybeNotifySurfaceSizeChanged(int width, int height) {
        // Stores the size without calling onSurfaceSizeChanged, which media3 calls when the size
        // changes.
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setAudioAttributes(AudioAttributes attributes) {
        audioAttributes = attributes;
    }

    public void setMediaSourcesInternal(List sources, int startIndex, long startPositionMs, boolean resetToDefaultPosition) {
        verifyApplicationThread();
        this.sources.clear();
        this.sources.addAll(sources);
        // startIndex is ignored; media3 starts playback at that item.
        positionMs = startPositionMs == C.TIME_UNSET || resetToDefaultPosition ? 0L : startPositionMs;
    }

    void load() {
        if (state != 2 || sources.isEmpty()) {
            return;
        }
        try {
            // Prepares in one step on the application looper; media3 prepares on its own playback
            // thread.
            media = sources.get(0).prepare();
        } catch (PlaybackException error) {
            fail(error);
            return;
        }
        if (selectTracks()) {
            setState(3);
            renderFirstFrame();
        }
    }

    /**
     * Picks one audio and one video track under the selector's parameters, tells the listeners, and
     * starts a decoder for each picked track. Returns false when a decoder cannot be had.
     */
    boolean selectTracks() {
        if (media == null) {
            return false;
        }
        DefaultTrackSelector.Parameters p = trackSelector.parameters;
        TrackSelectionOverride audioOverride = null;
        // Only audio overrides are honoured; media3 also applies video and text overrides.
        for (Map.Entry<TrackGroup, TrackSelectionOverride> entry : p.overrides.entrySet()) {
            if (entry.getKey().type == 1 && media.groups.contains(entry.getKey())) {
                audioOverride = entry.getValue();
            }
        }
        TrackGroup audioGroup = audioOverride != null ? audioOverride.mediaTrackGroup : null;
        int audioIndex = audioOverride != null ? audioOverride.trackIndex : 0;
        TrackGroup videoGroup = null;
        TrackGroup smallest = null;
        for (TrackGroup group : media.groups) {
            if (p.disabledTrackTypes.contains(group.type)) {
                continue;
            }
            Format f = group.formats[0];
            // The first audio group wins unless overridden; media3's selector ranks audio by
            // language, channel count and bitrate.
            if (group.type == 1 && audioGroup == null) {
                audioGroup = group;
            } else if (group.type == 2) {
                // The largest track within the limits wins; with none within them, the smallest is used.
                boolean fits = f.width <= p.maxVideoWidth && f.height <= p.maxVideoHeight && f.frameRate <= p.maxVideoFrameRate && f.bitrate <= p.maxVideoBitrate;
                if (fits && (videoGroup == null || pixels(f) > pixels(videoGroup.formats[0]))) {
                    videoGroup = group;
                }
                if (smallest == null || pixels(f) < pixels(smallest.formats[0])) {
                    smallest = group;
                }
            }
        }
        if (videoGroup == null) {
            videoGroup = smallest;
        }
        List<Tracks.Group> groups = new ArrayList<>();
        for (TrackGroup group : media.groups) {
            boolean[] supported = new boolean[group.formats.length];
            boolean[] selected = new boolean[group.formats.length];
            for (int i = 0; i < group.formats.length; i++) {
                supported[i] = decoderFor(group.formats[i].sampleMimeType) != null;
                selected[i] = (group == audioGroup && i == audioIndex) || (group == videoGroup && i == 0);
            }
            groups.add(new Tracks.Group(group, supported, selected));
        }
        Format video = videoGroup != null ? videoGroup.formats[0] : null;
        Format audio = audioGroup != null ? audioGroup.formats[audioIndex] : null;
        tracks = new Tracks(ImmutableList.copyOf(groups));
        notifyAnalytics(l -> l.onTracksChanged(eventTime(), tracks));
        if (video != videoFormat) {
            videoFormat = video;
            renderedTo = null;
            VideoSize size = video == null ? VideoSize.UNKNOWN : new VideoSize(video.width, video.height, video.pixelWidthHeightRatio);
            notifyAnalytics(l -> l.onVideoSizeChanged(eventTime(), size));
            if (!enableDecoder(video, true)) {
                return false;
            }
        }
        if (audio != audioFormat) {
            audioFormat = audio;
            return enableDecoder(audio, false);
        }
        return true;
    }

    static int pixels(Format format) {
        return format.width * format.height;
    }

    boolean enableDecoder(Format format, boolean video) {
        if (format == null) {
            return true;
        }
        String decoder = decoderFor(format.sampleMimeType);
        if (decoder == null) {
            fail(new PlaybackException("No decoder for " + format.sampleMimeType, null, 4001));
            return false;
        }
        long initializedAtMs = SystemClock.elapsedRealtime();
        if (video) {
            notifyAnalytics(l -> l.onVideoEnabled(eventTime(), new DecoderCounters()));
            notifyAnalytics(l -> l.onVideoDecoderInitialized(eventTime(), decoder, initializedAtMs));
        } else {
            notifyAnalytics(l -> l.onAudioEnabled(eventTime(), new DecoderCounters()));
        }
        return true;
    }

    /** The first decoder the renderers factory's codec selector gives for the MIME type. */
    String decoderFor(String mimeType) {
        List<MediaCodecInfo> infos = renderersFactory.mediaCodecSelector.getDecoderInfos(mimeType);
        return infos.isEmpty() ? null : infos.get(0).name;
    }

    void fail(PlaybackException error) {
        playbackInfo.playbackError = error;
        notifyAnalytics(l -> l.onPlayerError(eventTime(), error));
        // Player listeners hear only of errors here; media3 also calls them with state, track and
        // other changes.
        for (Player.Listener listener : listeners) {
            handler.post(() -> listener.onPlayerError(error));
        }
        positionMs = getCurrentPosition();
        setState(1);
    }

    /** The first frame of the video is shown once per output, as soon as the player is ready. */
    void renderFirstFrame() {
        Object output = videoOutput;
        if (output != null && output != renderedTo && videoFormat != null && state >= 3) {
            renderedTo = output;
            long renderedAtMs = SystemClock.elapsedRealtime();
            notifyAnalytics(l -> l.onRenderedFirstFrame(eventTime(), output, renderedAtMs));
        }
    }

    void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyAnalytics(l -> l.onPlaybackStateChanged(eventTime(), state));
            updatePlaying();
        }
    }

    void updatePlaying() {
        boolean playing = isPlaying();
        if (playing != clockRunning) {
            positionMs = getCurrentPosition();
            anchorMs = SystemClock.elapsedRealtime();
            clockRunning = playing;
            wakeLockManager.setStayAwake(playing);
            wifiLockManager.setStayAwake(playing);
            notifyAnalytics(l -> l.onIsPlayingChanged(eventTime(), playing));
            scheduleEnd();
        }
    }

    void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        long duration = getDuration();
        if (clockRunning && duration != C.TIME_UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0L, (long) ((duration - getCurrentPosition()) / playbackInfo.playbackParameters.speed)));
        }
    }

    void checkEnded() {
        if (clockRunning && getCurrentPosition() >= getDuration()) {
            positionMs = getDuration();
            setState(4);
        } else {
            scheduleEnd();
        }
    }

    AnalyticsListener.EventTime eventTime() {
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), getCurrentTimeline(), sources.isEmpty() ? -1 : 0);
    }

    /** Listeners hear of a change after the call that made it returns, in order. */
    void notifyAnalytics(Consumer<AnalyticsListener> event) {
        for (AnalyticsListener listener : analyticsCollector.listeners) {
            handler.post(() -> event.accept(listener));
        }
    }
}
