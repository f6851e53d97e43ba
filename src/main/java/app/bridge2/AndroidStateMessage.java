/*
 * Holds fourteen fields: a load request id, a session id, a revision, a sequence, a loading
 * status, a timeline, display geometry, audio and video track lists, an engine, a decoder mode and
 * identity, metrics and a failure. copy builds a new instance by taking each field either from an
 * existing message or from an argument, as chosen by a bit mask, and then requires a non-null
 * status. Equality, hashing and text form cover all fourteen fields in declaration order.
 */
package app.bridge2;

import equality.DeepEquality;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import text.TextFormat;

public final class AndroidStateMessage {
    public final String loadRequestId;
    public final String sessionId;
    public final long revision;
    public final long sequence;
    public final LoadingStatus status;
    public final TimelineMessage timeline;
    public final DisplaySizeMessage geometry;
    public final List audioTracks;
    public final List videoTracks;
    public final Engine engine;
    public final DecoderMode decoderMode;
    public final String decoderIdentity;
    public final Metrics metrics;
    public final FailureMessage failure;

    /**
     * The constructor checks nothing, so status may be null here even though copy rejects a null
     * status.
     */
    public AndroidStateMessage(String loadRequestId, String sessionId, long revision, long sequence, LoadingStatus status, TimelineMessage timeline, DisplaySizeMessage geometry, List audioTracks, List videoTracks, Engine engine, DecoderMode decoderMode, String decoderIdentity, Metrics metrics, FailureMessage failure) {
        this.loadRequestId = loadRequestId;
        this.sessionId = sessionId;
        this.revision = revision;
        this.sequence = sequence;
        this.status = status;
        this.timeline = timeline;
        this.geometry = geometry;
        this.audioTracks = audioTracks;
        this.videoTracks = videoTracks;
        this.engine = engine;
        this.decoderMode = decoderMode;
        this.decoderIdentity = decoderIdentity;
        this.metrics = metrics;
        this.failure = failure;
    }

    // Each set bit in mask keeps the corresponding field of message instead of the passed value.
    public static AndroidStateMessage copy(AndroidStateMessage message, String loadRequestId, String sessionId, long revision, long sequence, LoadingStatus status, TimelineMessage timeline, DisplaySizeMessage geometry, List audioTracks, List videoTracks, Engine engine, DecoderMode decoderMode, String decoderIdentity, Metrics metrics, FailureMessage failure, int mask) {
        // Mask bits follow declaration order, from 1 for loadRequestId to 8192 for failure. With
        // mask 12 (4 + 8), revision and sequence come from message and the other twelve fields
        // from the arguments. With mask 16383 (all fourteen bits), the result matches message
        // field for field.
        String newLoadRequestId = (mask & 1) != 0 ? message.loadRequestId : loadRequestId;
        String newSessionId = (mask & 2) != 0 ? message.sessionId : sessionId;
        long newRevision = (mask & 4) != 0 ? message.revision : revision;
        long newSequence = (mask & 8) != 0 ? message.sequence : sequence;
        LoadingStatus newStatus = (mask & 16) != 0 ? message.status : status;
        TimelineMessage newTimeline = (mask & 32) != 0 ? message.timeline : timeline;
        DisplaySizeMessage newGeometry = (mask & 64) != 0 ? message.geometry : geometry;
        List newAudioTracks = (mask & 128) != 0 ? message.audioTracks : audioTracks;
        List newVideoTracks = (mask & 256) != 0 ? message.videoTracks : videoTracks;
        Engine newEngine = (mask & 512) != 0 ? message.engine : engine;
        DecoderMode newDecoderMode = (mask & 1024) != 0 ? message.decoderMode : decoderMode;
        String newDecoderIdentity = (mask & 2048) != 0 ? message.decoderIdentity : decoderIdentity;
        Metrics newMetrics = (mask & 4096) != 0 ? message.metrics : metrics;
        FailureMessage newFailure = (mask & 8192) != 0 ? message.failure : failure;
        // Touching message here makes a null message fail with NullPointerException, even when
        // mask is 0 and no field was read from it.
        message.getClass();
        // The check runs on the merged value. With bit 16 set, a null message.status fails here;
        // with it clear, the caller's status must be non-null.
        Intrinsics.checkNotNullParameter(newStatus, "status");
        // Lists, metrics and all other references are passed on as they are, so the new message
        // shares those objects with message or with the caller.
        return new AndroidStateMessage(newLoadRequestId, newSessionId, newRevision, newSequence, newStatus, newTimeline, newGeometry, newAudioTracks, newVideoTracks, newEngine, newDecoderMode, newDecoderIdentity, newMetrics, newFailure);
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared in declaration order, and the && chain stops at the first
        // difference; revision and sequence reach DeepEquality as boxed longs.
        return (o != null && o.getClass().equals(AndroidStateMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.loadRequestId, ((AndroidStateMessage) o).loadRequestId) && DeepEquality.deepEquals(this.sessionId, ((AndroidStateMessage) o).sessionId) && DeepEquality.deepEquals(this.revision, ((AndroidStateMessage) o).revision) && DeepEquality.deepEquals(this.sequence, ((AndroidStateMessage) o).sequence) && DeepEquality.deepEquals(this.status, ((AndroidStateMessage) o).status) && DeepEquality.deepEquals(this.timeline, ((AndroidStateMessage) o).timeline) && DeepEquality.deepEquals(this.geometry, ((AndroidStateMessage) o).geometry) && DeepEquality.deepEquals(this.audioTracks, ((AndroidStateMessage) o).audioTracks) && DeepEquality.deepEquals(this.videoTracks, ((AndroidStateMessage) o).videoTracks) && DeepEquality.deepEquals(this.engine, ((AndroidStateMessage) o).engine) && DeepEquality.deepEquals(this.decoderMode, ((AndroidStateMessage) o).decoderMode) && DeepEquality.deepEquals(this.decoderIdentity, ((AndroidStateMessage) o).decoderIdentity) && DeepEquality.deepEquals(this.metrics, ((AndroidStateMessage) o).metrics) && DeepEquality.deepEquals(this.failure, ((AndroidStateMessage) o).failure))) : false;
    }

    @Override
    public int hashCode() {
        // Read from the inside out: the class hash times 31, then loadRequestId and sessionId
        // through hashString, then revision and sequence through hashLong. status through
        // decoderMode each follow after a multiply by 31, decoderIdentity goes through hashString,
        // metrics comes after one more multiply, and failure is added last.
        return DeepEquality.deepHash(this.failure) + ((DeepEquality.deepHash(this.metrics) + TextFormat.hashString(((DeepEquality.deepHash(this.decoderMode) + ((DeepEquality.deepHash(this.engine) + ((DeepEquality.deepHash(this.videoTracks) + ((DeepEquality.deepHash(this.audioTracks) + ((DeepEquality.deepHash(this.geometry) + ((DeepEquality.deepHash(this.timeline) + ((DeepEquality.deepHash(this.status) + TextFormat.hashLong(this.sequence, TextFormat.hashLong(this.revision, TextFormat.hashString(TextFormat.hashString(AndroidStateMessage.class.hashCode() * 31, 31, this.loadRequestId), 31, this.sessionId), 31), 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31), 31, this.decoderIdentity)) * 31);
    }

    @Override
    public String toString() {
        return "AndroidStateMessage(loadRequestId=" + this.loadRequestId + ", sessionId=" + this.sessionId + ", revision=" + this.revision + ", sequence=" + this.sequence + ", status=" + this.status + ", timeline=" + this.timeline + ", geometry=" + this.geometry + ", audioTracks=" + this.audioTracks + ", videoTracks=" + this.videoTracks + ", engine=" + this.engine + ", decoderMode=" + this.decoderMode + ", decoderIdentity=" + this.decoderIdentity + ", metrics=" + this.metrics + ", failure=" + this.failure + ")";
    }
}
