// Stand-in for media3's ExoPlayer: decodes nothing. It reads the media's duration, tracks and video size through
// FFmpeg, runs the playback clock on its looper at the set speed, and calls its listeners as media3 does.
package M;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.common.BasePlayer;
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
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import analytics.AnalyticsHub;
import engine.PlayerBuilder;
import media.AudioSettings;
import power.ResourceHolder;
import source.PlayableSource;

public final class G_2 extends BasePlayer {
    static final long UNSET = -9223372036854775807L;

    /** PlaybackInfo: the playback parameters o and the current error. */
    public static final class Info {
        public PlaybackParameters o = new PlaybackParameters(1f, 1f);
        public PlaybackException playbackError;
    }

    /**
     * AudioFocusManager: asks for focus for the audio attributes in use. A loss stops playWhenReady with
     * reason 2 (audio focus loss); the gain after a transient loss plays again.
     */
    public final class FocusHelper implements AudioManager.OnAudioFocusChangeListener {
        boolean resumeOnGain;

        public void apply() {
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
                    S(1, true);
                } else if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    resumeOnGain = change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT && playWhenReady;
                    S(2, false);
                }
            });
        }
    }

    public final Context context;
    public final Handler handler;
    public final d0.p_2 trackSelector;
    public final S_2 loadControl;
    public final common.RendererFactory renderersFactory;
    public final N.r_2 playerId = new N.r_2();
    public final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    public final AnalyticsHub analytics = new AnalyticsHub();
    public final FocusHelper focusHelper = new FocusHelper();
    public final ResourceHolder wakeLock;
    public final ResourceHolder wifiLock;
    public boolean released;
    public final Info d0 = new Info();
    /** scratch window */
    public final Timeline.Window a = new Timeline.Window();
    /** video format */
    public Format Q;
    /** volume */
    public float W = 1f;
    /** video output */
    public Object R;
    public AudioSettings audioAttributes;
    public int surfaceWidth;
    public int surfaceHeight;

    final List<PlayableSource> sources = new ArrayList<>();
    final Runnable endOfMedia = this::checkEnded;
    final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(() -> S(3, false));
        }
    };
    boolean noisyRegistered;
    int state = 1;
    boolean playWhenReady;
    PlayableSource.Media media;
    Tracks tracks = Tracks.EMPTY;
    Format audioFormat;
    Object renderedTo;
    long positionMs;
    long anchorMs;
    boolean clockRunning;

    public G_2(PlayerBuilder builder) {
        context = builder.context;
        renderersFactory = builder.renderersFactory;
        handler = new Handler(builder.looper);
        trackSelector = (d0.p_2) builder.trackSelectorSupplier.get();
        loadControl = (S_2) builder.loadControlSupplier.get();
        trackSelector.listener = () -> handler.post(this::selectTracks);
        wakeLock = new ResourceHolder(context, false);
        wifiLock = new ResourceHolder(context, true);
    }

    /** verifyApplicationThread */
    public void V() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    /** updatePlayWhenReady; reason 1 user request, 2 audio focus loss, 3 audio becoming noisy */
    public void S(int reason, boolean playWhenReady) {
        V();
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        notifyAnalytics(l -> l.O(eventTime(), playWhenReady, reason));
        updatePlaying();
    }

    @Override
    public void pause() {
        S(1, false);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        S(1, playWhenReady);
    }

    /** setHandleAudioBecomingNoisy */
    public void J(boolean handle) {
        if (handle != noisyRegistered) {
            noisyRegistered = handle;
            if (handle) {
                context.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            } else {
                context.unregisterReceiver(noisyReceiver);
            }
        }
    }

    /** getPlaybackState: 1 idle, 2 buffering, 3 ready, 4 ended */
    public int x() {
        return state;
    }

    /** getCurrentMediaItem */
    public MediaItem a() {
        return sources.isEmpty() ? null : sources.get(0).mediaItem;
    }

    /** getCurrentMediaItemIndex */
    public int o() {
        return 0;
    }

    /** seekTo; the unset position means the default position, the start. */
    public void h(int index, long positionMs, boolean repeatingCurrentItem) {
        V();
        if (sources.isEmpty()) {
            return;
        }
        long duration = u();
        long target = Math.max(0L, positionMs == UNSET ? 0L : positionMs);
        this.positionMs = duration == UNSET ? target : Math.min(target, duration);
        anchorMs = SystemClock.elapsedRealtime();
        if (state == 4 && this.positionMs < duration) {
            setState(3);
        }
        scheduleEnd();
    }

    /** getCurrentPosition */
    public long q() {
        long position = positionMs;
        if (clockRunning) {
            position += (long) ((SystemClock.elapsedRealtime() - anchorMs) * d0.o.speed);
        }
        long duration = u();
        return duration == UNSET ? position : Math.min(position, duration);
    }

    /** getBufferedPosition: a prepared source is read to its end. */
    public long k() {
        return state >= 3 && u() != UNSET ? u() : q();
    }

    /** getDuration */
    public long u() {
        return media == null ? UNSET : media.durationMs;
    }

    /** isPlaying */
    public boolean d() {
        return playWhenReady && state == 3;
    }

    /** getPlayWhenReady */
    public boolean w() {
        return playWhenReady;
    }

    /** isCurrentMediaItemLive: a stream without a duration is live. */
    @Override
    public boolean isCurrentMediaItemLive() {
        return media != null && media.durationMs == UNSET;
    }

    /** isCurrentMediaItemSeekable */
    public boolean c() {
        return media != null && media.durationMs != UNSET;
    }

    /** getCurrentTimeline */
    public Timeline s() {
        List<MediaItem> items = new ArrayList<>();
        for (PlayableSource source : sources) {
            items.add(source.mediaItem);
        }
        return new Timeline(items);
    }

    /** getContentPosition */
    public long l(Info playbackInfo) {
        return q();
    }

    /** setPlaybackParameters */
    public void L(PlaybackParameters parameters) {
        V();
        positionMs = q();
        anchorMs = SystemClock.elapsedRealtime();
        d0.o = parameters;
        scheduleEnd();
    }

    /** setVolume */
    public void O(float volume) {
        V();
        W = Math.max(0f, Math.min(1f, volume));
    }

    /** prepare */
    public void E() {
        V();
        if (sources.isEmpty() || state != 1) {
            return;
        }
        d0.playbackError = null;
        loadControl.f(playerId);
        setState(2);
        handler.post(this::load);
    }

    /** stop: back to idle, keeping the playlist and the position. */
    public void P() {
        V();
        positionMs = q();
        media = null;
        audioFormat = null;
        Q = null;
        renderedTo = null;
        if (tracks != Tracks.EMPTY) {
            tracks = Tracks.EMPTY;
            notifyAnalytics(l -> l.R(eventTime(), Tracks.EMPTY));
        }
        setState(1);
        loadControl.d(playerId);
    }

    /** release */
    public void F() {
        P();
        J(false);
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusHelper);
        released = true;
        handler.removeCallbacksAndMessages(null);
        wakeLock.updateWakeLock(false, false);
        wifiLock.updateWifiLock(false, false);
        loadControl.i(playerId);
    }

    /** removeMediaItems */
    public void G(int fromIndex, int toIndex) {
        V();
        sources.subList(Math.min(fromIndex, sources.size()), Math.min(toIndex, sources.size())).clear();
        if (sources.isEmpty()) {
            P();
        }
    }

    /** setVideoOutputInternal */
    public void N(Object output) {
        R = output;
        renderFirstFrame();
    }

    /** maybeNotifySurfaceSizeChanged */
    public void D(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setAudioAttributes(AudioSettings attributes) {
        audioAttributes = attributes;
    }

    public void setMediaSourcesInternal(List sources, int startIndex, long startPositionMs, boolean resetToDefaultPosition) {
        V();
        this.sources.clear();
        this.sources.addAll(sources);
        positionMs = startPositionMs == UNSET || resetToDefaultPosition ? 0L : startPositionMs;
    }

    void load() {
        if (state != 2 || sources.isEmpty()) {
            return;
        }
        try {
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
        d0.k_2 p = trackSelector.e;
        TrackSelectionOverride audioOverride = null;
        for (Map.Entry<TrackGroup, TrackSelectionOverride> entry : p.u.entrySet()) {
            if (entry.getKey().type == 1 && media.groups.contains(entry.getKey())) {
                audioOverride = entry.getValue();
            }
        }
        TrackGroup audioGroup = audioOverride != null ? audioOverride.mediaTrackGroup : null;
        int audioIndex = audioOverride != null ? audioOverride.trackIndex : 0;
        TrackGroup videoGroup = null;
        TrackGroup smallest = null;
        for (TrackGroup group : media.groups) {
            if (p.v.contains(group.type)) {
                continue;
            }
            Format f = group.formats[0];
            if (group.type == 1 && audioGroup == null) {
                audioGroup = group;
            } else if (group.type == 2) {
                // The largest track within the limits wins; with none within them, the smallest is used.
                boolean fits = f.width <= p.a && f.height <= p.b && f.frameRate <= p.c && f.bitrate <= p.d;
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
        notifyAnalytics(l -> l.R(eventTime(), tracks));
        if (video != Q) {
            Q = video;
            renderedTo = null;
            VideoSize size = video == null ? VideoSize.UNKNOWN : new VideoSize(video.width, video.height, video.pixelWidthHeightRatio);
            notifyAnalytics(l -> l.E(eventTime(), size));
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
            notifyAnalytics(l -> l.i(eventTime(), new d_2()));
            notifyAnalytics(l -> l.I(eventTime(), decoder, initializedAtMs));
        } else {
            notifyAnalytics(l -> l.o(eventTime(), new d_2()));
        }
        return true;
    }

    /** The first decoder the renderers factory's codec selector gives for the MIME type. */
    String decoderFor(String mimeType) {
        List<V.p_2> infos = ((android.support.v4.media.session.t_2) renderersFactory.codecSelector).getDecoderInfos(mimeType);
        return infos.isEmpty() ? null : infos.get(0).a_3;
    }

    void fail(PlaybackException error) {
        d0.playbackError = error;
        notifyAnalytics(l -> l.k(eventTime(), error));
        for (Player.Listener listener : listeners) {
            handler.post(() -> listener.onPlayerError(error));
        }
        positionMs = q();
        setState(1);
    }

    /** The first frame of the video is shown once per output, as soon as the player is ready. */
    void renderFirstFrame() {
        Object output = R;
        if (output != null && output != renderedTo && Q != null && state >= 3) {
            renderedTo = output;
            long renderedAtMs = SystemClock.elapsedRealtime();
            notifyAnalytics(l -> l.P(eventTime(), output, renderedAtMs));
        }
    }

    void setState(int state) {
        if (this.state != state) {
            this.state = state;
            notifyAnalytics(l -> l.b(eventTime(), state));
            updatePlaying();
        }
    }

    void updatePlaying() {
        boolean playing = d();
        if (playing != clockRunning) {
            positionMs = q();
            anchorMs = SystemClock.elapsedRealtime();
            clockRunning = playing;
            wakeLock.setActive(playing);
            wifiLock.setActive(playing);
            notifyAnalytics(l -> l.N(eventTime(), playing));
            scheduleEnd();
        }
    }

    void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        long duration = u();
        if (clockRunning && duration != UNSET) {
            handler.postDelayed(endOfMedia, Math.max(0L, (long) ((duration - q()) / d0.o.speed)));
        }
    }

    void checkEnded() {
        if (clockRunning && q() >= u()) {
            positionMs = u();
            setState(4);
        } else {
            scheduleEnd();
        }
    }

    N.a_2 eventTime() {
        return new N.a_2(SystemClock.elapsedRealtime(), s(), sources.isEmpty() ? -1 : 0);
    }

    /** Listeners hear of a change after the call that made it returns, in order. */
    void notifyAnalytics(Consumer<N.b_2> event) {
        for (N.b_2 listener : analytics.listeners) {
            handler.post(() -> event.accept(listener));
        }
    }
}
