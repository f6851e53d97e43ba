/*
 * Engine events enter through post, which routes each to an apply or record method. Each of these
 * methods returns early unless a session is open (sessionId set) and not terminated. Full state
 * changes go through commitState, which raises version and sequence and queues a snapshot.
 * emitStatsUpdate queues a delta instead when only the timeline position or the metrics moved.
 * Session events (fallback, failure, first frame, retry) keep the current version and take the
 * next sequence number. begin and reset open or clear a session by committing a fresh state.
 */
package app.player;

import app.bridge.PluginBridge;
import app.bridge2.AndroidRetryScheduledMessage;
import app.bridge2.AndroidStateDeltaMessage;
import app.bridge2.AndroidStateMessage;
import app.bridge2.BufferingMessage;
import app.bridge2.DecoderMode;
import app.bridge2.Engine;
import app.bridge2.EngineSwitchMessage;
import app.bridge2.FailureMessage;
import app.bridge2.FailureScope;
import app.bridge2.LoadingStatus;
import app.bridge2.Metrics;
import app.bridge2.MetricsDeltaMessage;
import app.bridge2.PlaybackFailureMessage;
import app.bridge2.TimelineMessage;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/*
 * Keeps the playback session state with its version and sequence counters and
 * sends state snapshots, deltas and session events to the sink.
 */
public final class PlaybackSessionReporter {

    /**
     * The last state built; commitState and emitStatsUpdate store it with the counters they have
     * just raised.
     */
    public AndroidStateMessage state;
    /**
     * Raised by one per state change, in commitState or emitStatsUpdate; event messages reuse the
     * current value.
     */
    public long version;
    /**
     * Raised with every state change, and with each event message when a sink is set, so it orders
     * everything queued.
     */
    public long sequence;
    /**
     * Lets recordFirstFrame report at most once per session; begin clears it.
     */
    public boolean firstFrameRendered;
    /**
     * Set once a snapshot shows READY, PLAYING or reachedReady; until then applySnapshot reports
     * BUFFERING as LOADING.
     */
    public boolean hasPlayed;
    /**
     * Set by recordFailure. While true, every update and event method returns early, until begin
     * or reset clears it.
     */
    public boolean terminated;
    /**
     * The output passed to begin; a first frame counts only when it comes from an equal output.
     */
    public OutputIdentity lastOutput;
    /**
     * While null, state and counters still advance but nothing is enqueued.
     */
    public TaskQueue sink = null;
    /**
     * Read only for the failure event timestamp; its result must be a Number.
     */
    public final Function0 clock;
    public final PluginBridge errorConverter;

    public PlaybackSessionReporter(Function0 clock) {
        this.clock = clock;
        errorConverter = new PluginBridge(11);
        // Starts at version 0, sequence 0 and IDLE without committing, so nothing is queued here.
        state = createInitialState();
    }

    public final void recordFallback(BackendChanged event) {
        AndroidStateMessage state = this.state;
        String sessionId = state.sessionId;
        if (sessionId == null || terminated) {
            return;
        }

        Engine managedFallback = Engine.MANAGED_FALLBACK;
        // Already on the fallback engine: repeated BackendChanged events change nothing and send
        // nothing.
        if (state.engine == managedFallback) {
            return;
        }

        commitState(AndroidStateMessage.copy(state, null, null, 0L, 0L, null, null,
                null, null, null, managedFallback, null, null, null, null, 15871));
        TaskQueue sink = this.sink;
        if (sink != null) {
            // commitState has already run, so this event carries the new version. Its sequence is
            // one past the queued snapshot's. Fields go in the codec's order.
            EngineSwitchMessage message = new EngineSwitchMessage(
                sessionId,
                event.occurredAtMs,
                version,
                ++sequence,
                Engine.MEDIA3,
                managedFallback
            );
            // Example: from version 4 and sequence 9, commitState leaves 5 and 10 with the
            // snapshot queued at 10, and this event goes out with 5 and 11.
            sink.enqueue(new PlayerEventSender(sink, message, null, 0));
        }
    }

    /**
     * Starts reporting a new session on the given output: per-session flags are cleared and a
     * LOADING state naming the session is committed.
     */
    public final void begin(String loadRequestId, String sessionId, OutputIdentity output) {
        terminated = false;
        firstFrameRendered = false;
        hasPlayed = false;
        lastOutput = output;
        // The fresh state takes the current counters and commitState raises them, so version and
        // sequence keep rising across sessions.
        commitState(AndroidStateMessage.copy(createInitialState(), loadRequestId, sessionId, 0L, 0L,
                LoadingStatus.LOADING, null, null, null, null, Engine.MEDIA3, null, null, null, null, 15852));
    }

    /** Back to no session; the IDLE state is committed so Dart sees the session end. */
    public final void reset() {
        // firstFrameRendered and hasPlayed stay as they were; begin clears them.
        terminated = false;
        lastOutput = null;
        commitState(createInitialState());
    }

    /** Routes an engine event to the record that reports it. */
    public final void post(PlayerEvent event) {
        if (event instanceof Snapshot) {
            applySnapshot(((Snapshot) event).value);
        } else if (event instanceof Tick) {
            emitStatsUpdate(((Tick) event).timeline, ((Tick) event).metrics);
        } else if (event instanceof FirstFrame) {
            // The position comes from the committed state's timeline, not from the event.
            recordFirstFrame(((FirstFrame) event).output, state.timeline.positionMs);
        } else if (event instanceof Failed) {
            recordFailure(((Failed) event).kind);
        } else if (event instanceof Retry) {
            recordSourceChange((Retry) event);
        } else if (event instanceof BackendChanged) {
            // Any other event type is ignored.
            recordFallback((BackendChanged) event);
        }
    }

    public final void recordFailure(ErrorCode errorCode) {
        String sessionId = state.sessionId;
        if (sessionId == null || terminated) {
            return;
        }

        // Set before committing. commitState does not check terminated, so the FAILED state still
        // goes out, while later events for this session are dropped.
        terminated = true;
        PlaybackFailure failure = new PlaybackFailure(errorCode);
        FailureMessage errorInfo = errorConverter.toErrorInfo(failure, FailureScope.SESSION);
        AndroidStateMessage failedState = AndroidStateMessage.copy(
            state, null, null, 0L, 0L, LoadingStatus.FAILED, null, null, null, null,
            null, null, null, null, errorInfo, 8175);
        commitState(failedState);

        TaskQueue sink = this.sink;
        if (sink != null) {
            // Timestamped with clock, not with an event time.
            PlaybackFailureMessage message = new PlaybackFailureMessage(
                sessionId,
                ((Number) clock.invoke()).longValue(),
                version,
                ++sequence,
                errorInfo
            );
            sink.enqueue(new PlayerEventSender(sink, message, null, 2));
        }
    }

    public final void recordFirstFrame(OutputIdentity output, long timelinePositionMs) {
        String sessionId = state.sessionId;
        // Reported only for an open session, only once, and only for a public output equal to the
        // one given to begin.
        if (sessionId == null || terminated || firstFrameRendered || !output.isPublic || !output.equals(lastOutput)) {
            return;
        }

        firstFrameRendered = true;
        TaskQueue sink = this.sink;
        if (sink != null) {
            BufferingMessage message = new BufferingMessage(sessionId, version, ++sequence, timelinePositionMs);
            sink.enqueue(new PlayerEventSender(sink, message, null, 1));
        }
    }

    public final AndroidStateMessage createInitialState() {
        // Uses the current counters rather than zero, so committing it never moves version or
        // sequence backwards.
        return new AndroidStateMessage(
            null,
            null,
            version,
            sequence,
            LoadingStatus.IDLE,
            new TimelineMessage(0L, null, 0L, false, false, null, 226),
            null,
            EmptyList.INSTANCE,
            EmptyList.INSTANCE,
            Engine.UNKNOWN,
            DecoderMode.UNKNOWN,
            null,
            new Metrics(null, null, null, 2047),
            null
        );
    }

    public final void markPaused() {
        if (state.sessionId == null || terminated) {
            return;
        }

        // A PAUSED or COMPLETED state is left alone, so repeated pause calls queue nothing and a
        // completed session is not shown as paused.
        if (!ArraysKt.asList(new LoadingStatus[]{LoadingStatus.PAUSED, LoadingStatus.COMPLETED})
                .contains(state.status)) {
            commitState(AndroidStateMessage.copy(state, null, null, 0L, 0L, LoadingStatus.PAUSED, null, null,
                    null, null, null, null, null, null, null, 16367));
        }
    }

    public final void commitState(final AndroidStateMessage state) {
        // Both counters are raised before the state is stored; version 4 and sequence 9 become 5
        // and 10.
        AndroidStateMessage withCounters = AndroidStateMessage.copy(state, null, null, ++version, ++sequence, null, null,
                null, null, null, null, null, null, null, null, 16371);
        this.state = withCounters;
        TaskQueue sink = this.sink;
        if (sink != null) {
            // The queued copy gets its own track lists from toList.
            AndroidStateMessage snapshot = AndroidStateMessage.copy(withCounters, null, null, 0L, 0L, null, null, null,
                    CollectionsKt.toList(withCounters.audioTracks), CollectionsKt.toList(withCounters.videoTracks), null,
                    null, null, null, null, 15999);
            sink.enqueue(new PlayerEventSender(sink, snapshot, null, 4));
        }
    }

    public final void recordSourceChange(Retry event) {
        String sessionId = state.sessionId;
        if (sessionId == null || terminated) {
            return;
        }

        // State and version stay unchanged. Only a retry event is sent, carrying RETRY_PENDING
        // error info and the event's index and delay.
        PlaybackFailure error = new PlaybackFailure(ErrorCode.RETRY_PENDING);
        FailureMessage info = errorConverter.toErrorInfo(error, FailureScope.SESSION);
        TaskQueue sink = this.sink;
        if (sink != null) {
            AndroidRetryScheduledMessage message = new AndroidRetryScheduledMessage(
                sessionId,
                version,
                ++sequence,
                event.occurredAtMs,
                event.index,
                event.delayMs,
                info
            );
            sink.enqueue(new PlayerEventSender(sink, message, null, 3));
        }
    }

    public final void applySnapshot(final YlEngineSnapshot snapshot) {
        LoadingStatus status = snapshot.status;
        String sessionId = state.sessionId;
        if (sessionId == null || terminated) {
            return;
        }

        if (snapshot.reachedReady ||
            ArraysKt.asList(new LoadingStatus[]{LoadingStatus.READY, LoadingStatus.PLAYING})
                .contains(status)) {
            hasPlayed = true;
        }

        // Buffering before the session has been ready or playing is reported as loading.
        LoadingStatus mappedStatus = status == LoadingStatus.BUFFERING && !hasPlayed
            ? LoadingStatus.LOADING
            : status;
        AndroidStateMessage projectedState = AndroidStateMessage.copy(state, null, null, 0L, 0L,
                mappedStatus, snapshot.timeline, snapshot.geometry, CollectionsKt.toList(snapshot.audioTracks),
                CollectionsKt.toList(snapshot.videoTracks), null, snapshot.decoderMode, snapshot.decoderIdentity,
                snapshot.metrics, null, 8719);
        TimelineMessage timeline = projectedState.timeline;

        // With no difference at all, nothing is sent and the counters do not move.
        if (projectedState.equals(state)) {
            return;
        }

        AndroidStateMessage previous = state;
        // Built from the projected state with the previous timeline and metrics passed back in, to
        // test whether anything else moved.
        AndroidStateMessage metricsState = AndroidStateMessage.copy(projectedState, null, null, 0L, 0L, null,
                previous.timeline, null, null, null, null, null, null, previous.metrics, null, 12255);
        // Example: when only the position advanced, this matches and hasStatsChanged is false, so
        // a delta is sent. A changed duration makes hasStatsChanged true, and a full snapshot is
        // committed instead.
        if (metricsState.equals(state) && !hasStatsChanged(timeline)) {
            emitStatsUpdate(timeline, projectedState.metrics);
            return;
        }

        commitState(projectedState);
    }

    public final void emitStatsUpdate(final TimelineMessage timeline, final Metrics metrics) {
        AndroidStateMessage current = state;
        String sessionId = current.sessionId;
        if (sessionId == null || terminated) {
            return;
        }

        // A changed duration, seekability, liveness or DVR window needs a full snapshot rather
        // than a delta.
        if (hasStatsChanged(timeline)) {
            commitState(AndroidStateMessage.copy(current, null, null, 0L, 0L, null, timeline, null, null, null,
                    null, null, null, metrics, null, 12255));
            return;
        }

        // Raised by hand just as commitState would, because this path stores the state and
        // enqueues a delta instead of a snapshot.
        long sequence = version + 1;
        version = sequence;
        long currentSequence = this.sequence + 1;
        this.sequence = currentSequence;
        state = AndroidStateMessage.copy(state, null, null, sequence, currentSequence, null, timeline, null, null,
                null, null, null, null, metrics, null, 12243);
        TaskQueue sink = this.sink;
        if (sink != null) {
            // The delta names the version it builds on, one below the new version, followed by the
            // new version and sequence.
            AndroidStateDeltaMessage delta = new AndroidStateDeltaMessage(
                sessionId,
                version - 1L,
                version,
                currentSequence,
                timeline.positionMs,
                timeline.bufferedPositionMs,
                true,
                timeline.isAtLiveEdge,
                true,
                timeline.liveOffsetMs,
                new MetricsDeltaMessage(
                    true,
                    metrics.droppedFrameCount,
                    true,
                    metrics.renderedFrameCount,
                    true,
                    metrics.rebufferCount,
                    true,
                    metrics.rebufferDurationMs,
                    true,
                    metrics.averageBitrate,
                    true,
                    metrics.peakBitrate,
                    true,
                    metrics.startupTimeMs,
                    true,
                    metrics.seekCount,
                    true,
                    metrics.bytesLoaded,
                    true,
                    metrics.estimatedBandwidth,
                    true,
                    metrics.errorCount
                )
            );
            sink.enqueue(new PlayerEventSender(sink, delta, null, 5));
        }
    }

    /**
     * Builds the current timeline with the new duration, seekability, liveness and DVR window
     * swapped in. Position, buffered position, live edge and live offset are kept, so only those
     * four swapped fields can make this true. Example: current duration 60000 and new 61000 gives
     * true; a position change alone gives false.
     */
    public final boolean hasStatsChanged(final TimelineMessage newTimeline) {
        TimelineMessage current = state.timeline;
        long positionMs = current.positionMs;
        long bufferedPositionMs = current.bufferedPositionMs;
        Boolean isAtLiveEdge = current.isAtLiveEdge;
        Long liveOffsetMs = current.liveOffsetMs;
        TimelineMessage fromCurrent = new TimelineMessage(
            positionMs,
            newTimeline.durationMs,
            bufferedPositionMs,
            newTimeline.isSeekable,
            newTimeline.isLive,
            isAtLiveEdge,
            liveOffsetMs,
            newTimeline.dvrWindow
        );
        return !fromCurrent.equals(current);
    }
}
