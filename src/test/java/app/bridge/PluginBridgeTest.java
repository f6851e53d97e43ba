/*
 * Tests PluginBridge's rules under Robolectric without any channel: source assessment replies, the
 * mapping of exceptions to failure messages, and the release action for each lifecycle event.
 * Helpers build sources and load options with only the fields a test varies. Replies are compared
 * field by field, so a wrong order of reasons also fails. Codec availability comes from
 * Robolectric's shadow codec list, which each test fills before its assessment runs.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import app.bridge2.AndroidAssessmentReply;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.ApiError;
import app.bridge2.AssessmentOutcome;
import app.bridge2.BufferStrategyMessage;
import app.bridge2.DecoderPolicy;
import app.bridge2.FailureMessage;
import app.bridge2.FailureScope;
import app.bridge2.HttpHeadersMessage;
import app.bridge2.LatencyPolicy;
import app.bridge2.LoadInfo;
import app.bridge2.PositionMode;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;
import app.bridge2.VideoConstraintsMessage;
import app.player.ErrorCode;
import app.player.LifecycleEvent;
import app.player.CodecRegistry;
import app.player.PlaybackFailure;
import app.player.ReleaseAction;
import app.player.YlLifecycleState;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/** The rules PluginBridge's jobs rest on: source assessment, error mapping and lifecycle decisions. */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    /**
     * Uses automatic position mode and format, puts the given headers in the first header map,
     * passes an empty second map, and sets the last argument to null.
     */
    private static AndroidSourceMessage source(SourceKind kind, String locator, Map<String, String> headers) {
        return new AndroidSourceMessage(kind, locator, PositionMode.AUTOMATIC, SourceFormat.AUTOMATIC,
                new HttpHeadersMessage(headers, Collections.emptyMap()), null);
    }

    /**
     * Varies only the latency policy, the start position and the minimum buffer; all video
     * constraints are null.
     */
    private static LoadInfo options(LatencyPolicy latency, Long start, Long minBufferMs) {
        return new LoadInfo(false, start, new BufferStrategyMessage(latency, minBufferMs, null, null),
                new VideoConstraintsMessage(null, null, null), null);
    }

    /**
     * Each call gets a fresh bridge and codec registry and sends no headers, so cases share no
     * state.
     */
    private static AndroidAssessmentReply assess(SourceKind kind, String locator, LoadInfo options, DecoderPolicy mode) {
        return PluginBridge.buildSupportResult(new PluginBridge(new CodecRegistry()), source(kind, locator, Map.of()), options, mode);
    }

    /**
     * The lists are compared with equals, so both the content and the order of the reasons count.
     * An accepted reply must carry no rejection.
     */
    private static void assertReply(AssessmentOutcome outcome, List<String> satisfied, List<String> limitations, AndroidAssessmentReply reply) {
        assertEquals(outcome, reply.outcome);
        assertEquals(satisfied, reply.satisfiedRequirements);
        assertEquals(limitations, reply.limitations);
        assertNull(reply.rejection);
    }

    /**
     * A rejection comes back as an INCOMPATIBLE reply whose code and message are the ErrorCode's
     * own and whose scope is COMMAND.
     */
    private static void assertRejected(ErrorCode code, AndroidAssessmentReply reply) {
        assertEquals(AssessmentOutcome.INCOMPATIBLE, reply.outcome);
        assertEquals(code.code, reply.rejection.code);
        assertEquals(code.description, reply.rejection.message);
        assertEquals(FailureScope.COMMAND, reply.rejection.scope);
    }

    @Test
    public void assessReportsConfigurationAndInspectionReasons() {
        // An upper-case .MP4 extension is accepted, and the default decoder with automatic
        // buffering adds no limitation.
        assertReply(AssessmentOutcome.COMPATIBLE, Arrays.asList("buffer.automatic", "decoder.systemDefault"), List.of(),
                assess(SourceKind.FILE, "/sdcard/Movies/Clip.MP4", options(LatencyPolicy.AUTOMATIC, null, null), DecoderPolicy.SYSTEM_DEFAULT));
        // Only the network source reports network.platformDefault, listed before the buffer and
        // decoder reasons. Hardware-preferred decoding adds decoder.modeUnknown even though the
        // reply is still COMPATIBLE.
        assertReply(AssessmentOutcome.COMPATIBLE, Arrays.asList("network.platformDefault", "buffer.lowLatency", "decoder.hardwarePreferred"),
                List.of("decoder.modeUnknown"),
                PluginBridge.buildSupportResult(new PluginBridge(new CodecRegistry()),
                        source(SourceKind.NETWORK, "https://cdn.example.test/live/index.m3u8", Map.of("Authorization", "Bearer t")),
                        options(LatencyPolicy.LOW_LATENCY, 0L, null), DecoderPolicy.HARDWARE_PREFERRED));
        // A content URI has no extension to go by.
        assertReply(AssessmentOutcome.REQUIRES_INSPECTION, Arrays.asList("buffer.smoothPlayback", "decoder.systemDefault"),
                List.of("source.requiresInspection"),
                assess(SourceKind.CONTENT, "content://media/external/video/42", options(LatencyPolicy.SMOOTH_PLAYBACK, null, null), DecoderPolicy.SYSTEM_DEFAULT));
    }

    @Test
    public void assessRejectsWhatCannotBePlayed() {
        LoadInfo plain = options(LatencyPolicy.AUTOMATIC, null, null);
        // A BOUNDED latency policy is the one case here that maps to POLICY_UNSUPPORTED.
        assertRejected(ErrorCode.POLICY_UNSUPPORTED, assess(SourceKind.FILE, "/v/a.mp4", options(LatencyPolicy.BOUNDED, null, null), DecoderPolicy.SYSTEM_DEFAULT));
        // These cases are all rejected as UNSPECIFIED: an ftp scheme, an empty locator, a relative
        // path, a content URI with an empty authority, a negative start position and a header name
        // containing a space.
        assertRejected(ErrorCode.UNSPECIFIED, assess(SourceKind.NETWORK, "ftp://host/a.mp4", plain, DecoderPolicy.SYSTEM_DEFAULT));
        assertRejected(ErrorCode.UNSPECIFIED, assess(SourceKind.FILE, "", plain, DecoderPolicy.SYSTEM_DEFAULT));
        assertRejected(ErrorCode.UNSPECIFIED, assess(SourceKind.FILE, "a.mp4", plain, DecoderPolicy.SYSTEM_DEFAULT));
        assertRejected(ErrorCode.UNSPECIFIED, assess(SourceKind.CONTENT, "content:///v/1", plain, DecoderPolicy.SYSTEM_DEFAULT));
        assertRejected(ErrorCode.UNSPECIFIED, assess(SourceKind.FILE, "/v/a.mp4", options(LatencyPolicy.AUTOMATIC, -1L, null), DecoderPolicy.SYSTEM_DEFAULT));
        assertRejected(ErrorCode.UNSPECIFIED, PluginBridge.buildSupportResult(new PluginBridge(new CodecRegistry()),
                source(SourceKind.NETWORK, "https://cdn.example.test/a.mp4", Map.of("Bad Name", "x")), plain, DecoderPolicy.SYSTEM_DEFAULT));
        // A failed validation keeps its own code.
        assertRejected(ErrorCode.INVALID_ARGUMENT, assess(SourceKind.FILE, "/v/a.mp4", options(LatencyPolicy.AUTOMATIC, null, -5L), DecoderPolicy.SYSTEM_DEFAULT));
    }

    /** Registers an H.264 decoder on the device; MediaCodecList reads the list once per test. */
    private static void addDecoder(String name, boolean hardware) {
        // Hardware-accelerated and software-only are always set as opposites. The capability is an
        // AVC format at 1920x1080 with the flexible YUV 4:2:0 color format.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build()).build());
    }

    @Test
    public void hardwareRequiredWithoutAHardwareDecoderAsksForInspection() {
        // Only a software decoder is registered, so hardware-required decoding adds
        // codec.requiresInspection.
        addDecoder("c2.android.avc.decoder", false);
        assertReply(AssessmentOutcome.REQUIRES_INSPECTION, Arrays.asList("buffer.automatic", "decoder.hardwareRequired"),
                Arrays.asList("decoder.modeUnknown", "codec.requiresInspection"),
                assess(SourceKind.FILE, "/v/a.mp4", options(LatencyPolicy.AUTOMATIC, null, null), DecoderPolicy.HARDWARE_REQUIRED));
    }

    @Test
    public void hardwareRequiredWithAHardwareDecoder() {
        addDecoder("c2.android.avc.decoder", false);
        // With a hardware decoder also present the codec limitation disappears. The outcome still
        // stays REQUIRES_INSPECTION, and decoder.modeUnknown remains.
        addDecoder("c2.vendor.avc.decoder", true);
        assertReply(AssessmentOutcome.REQUIRES_INSPECTION, Arrays.asList("buffer.automatic", "decoder.hardwareRequired"),
                List.of("decoder.modeUnknown"),
                assess(SourceKind.FILE, "/v/a.mp4", options(LatencyPolicy.AUTOMATIC, null, null), DecoderPolicy.HARDWARE_REQUIRED));
    }

    @Test
    public void errorsMapToFailureMessagesInCodecOrder() {
        PluginBridge errors = new PluginBridge(11);
        PlaybackFailure failure = new PlaybackFailure(ErrorCode.TRACK_NOT_FOUND);
        // The FailureMessage fields in codec order are the category, the description, the
        // failure's toString, false, the scope passed in, and the code's name.
        assertEquals(new FailureMessage(ErrorCode.TRACK_NOT_FOUND.category, ErrorCode.TRACK_NOT_FOUND.description, failure.toString(),
                false, FailureScope.PLAYER, "TRACK_NOT_FOUND"), errors.toErrorInfo(failure, FailureScope.PLAYER));
        // FileNotFoundException is an IOException, yet it gets its own code, so the mapping tells
        // it apart from its superclass.
        assertEquals("FILE_NOT_FOUND", errors.toErrorInfo(new FileNotFoundException("/v/a.mp4"), FailureScope.SESSION).code);
        assertEquals("IO_ERROR", errors.toErrorInfo(new IOException(), FailureScope.SESSION).code);
        assertEquals("LOAD_CANCELLED", errors.toErrorInfo(new CancellationException(), FailureScope.SESSION).code);
        // OutOfMemoryError is an Error, not an Exception, so toErrorInfo takes Errors too. A type
        // it does not recognise, such as IllegalStateException, becomes INTERNAL.
        assertEquals("RESOURCE_EXHAUSTED", errors.toErrorInfo(new OutOfMemoryError(), FailureScope.SESSION).code);
        assertEquals("INTERNAL", errors.toErrorInfo(new IllegalStateException(), FailureScope.SESSION).code);
        // toErrorResult uses the code's description rather than the exception's own message, and
        // it scopes the details as COMMAND.
        ApiError error = PluginBridge.toErrorResult(errors, new IOException("gone"));
        assertEquals("IO_ERROR", error.getCode());
        assertEquals(ErrorCode.IO_ERROR.description, error.getMessage());
        assertEquals(FailureScope.COMMAND, ((FailureMessage) error.getDetails()).scope);
    }

    @Test
    public void lifecycleEventsGiveReleaseActions() {
        // One bridge carries its state through the whole sequence, so each expected action depends
        // on the events before it.
        PluginBridge focus = new PluginBridge(new YlLifecycleState(false, false, false, false));
        LifecycleEvent[] events = {LifecycleEvent.USER_PLAY, LifecycleEvent.FOCUS_TRANSIENT_LOSS, LifecycleEvent.FOCUS_GRACE_EXPIRED,
                LifecycleEvent.RUNNING_CRITICAL, LifecycleEvent.FOCUS_GAIN, LifecycleEvent.FOCUS_TRANSIENT_LOSS, LifecycleEvent.FOCUS_GAIN,
                LifecycleEvent.DISPOSE, LifecycleEvent.USER_PLAY};
        // Trace: play gives NONE, a transient loss pauses but keeps resources, and the grace
        // period expiring releases and saves. A critical memory signal after that gives NONE, and
        // regaining focus rebuilds if playback was intended. A second transient loss and gain
        // resumes directly, since nothing was released this time. Dispose disposes, and play after
        // dispose gives NONE.
        ReleaseAction[] expected = {ReleaseAction.NONE, ReleaseAction.PAUSE_KEEP_RESOURCES, ReleaseAction.RELEASE_AND_SAVE,
                ReleaseAction.NONE, ReleaseAction.REBUILD_IF_INTENDED, ReleaseAction.PAUSE_KEEP_RESOURCES, ReleaseAction.RESUME,
                ReleaseAction.DISPOSE, ReleaseAction.NONE};
        for (int i = 0; i < events.length; i++) {
            // The event name is the assertion message, so a failure names the step.
            assertEquals(events[i].name(), expected[i], focus.resolveLifecycleAction(events[i]));
        }
    }
}
