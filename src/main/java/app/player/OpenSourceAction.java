/*
 * Opens the player's configured source and prepares it for playback. It wraps the locator in a
 * byte source: a file channel, a content-resolver descriptor, or an HTTP client carrying headers,
 * an optional managed network policy and an HLS flag. It hands that source to the native bridge,
 * seeks to the start position, then picks one video stream and one audio stream. For the video
 * stream it probes the device for a hardware decoder and applies the decoder policy. Every result
 * is written into fields of the shared FfmpegPlayer (decoder, videoStream, selectedStream,
 * selectedAudioIndex, codecName, decodeMode, audioTrack) before LOADING is published.
 */
package app.player;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import app.bridge2.AndroidPlayerOptionsMessage;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.DecoderPolicy;
import app.bridge2.HttpHeadersMessage;
import app.bridge2.LoadInfo;
import app.bridge2.LoadingStatus;
import app.bridge2.NetworkPolicyKind;
import app.bridge2.NetworkPolicyMessage;
import app.bridge2.PlaybackOwner;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;
import app.bridge2.VideoConstraintsMessage;
import app.http.HttpUrlBuilder;
import codec.AvcCodecPolicy;
import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import dev.ylplayer.yl_player_android.YlNativeByteSource;
import factory.PlayerConfigurationFactory;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.HttpUrl;

/**
 * Suspend lambda bound to one player. create makes a fresh instance for each launch, so no run
 * shares continuation state with another.
 */
public final class OpenSourceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer player;

    public OpenSourceAction(FfmpegPlayer ffmpegPlayer, Continuation completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Builds a new instance and runs its body at once with Unit. The body never suspends, so
        // the call either returns Unit or throws.
        return ((OpenSourceAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenSourceAction(this.player, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            // Rethrows at once if the coroutine was resumed with a failure.
            ResultKt.throwOnFailure(result);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            FfmpegPlayer ffmpegPlayer = this.player;
            // Stamps positionOffset with the time the open started, before any I/O, so the stamp
            // includes the time spent opening.
            ffmpegPlayer.positionOffset = elapsedRealtime;
            Context context = ffmpegPlayer.context;
            AndroidSourceMessage androidSourceMessage = ffmpegPlayer.config;
            LoadInfo sourceOptions = ffmpegPlayer.sourceOptions;
            // Only the HTTP client below receives this forwarder; file and content sources never
            // use it.
            RetryEventForwarder retryForwarder = new RetryEventForwarder(1, ffmpegPlayer);
            Intrinsics.checkNotNullParameter(context, "context");
            SourceFormat sourceFormat = androidSourceMessage.format;
            String locator = androidSourceMessage.locator;
            SourceKind sourceKind = androidSourceMessage.kind;
            YlNativeByteSource ylNativeByteSource;
            if (sourceKind == SourceKind.FILE) {
                String path = Uri.parse(locator).getPath();
                if (path == null) {
                    path = locator;
                }
                // A missing or unreadable file throws here, and the whole open fails through the
                // outer catch.
                FileChannel channel = new FileInputStream(new File(path)).getChannel();
                Intrinsics.checkNotNullExpressionValue(channel, "getChannel(...)");
                // The channel alone backs a plain file, so no descriptor is passed.
                ylNativeByteSource = new FileByteSource(channel, null);
            } else if (sourceKind == SourceKind.CONTENT) {
                // Opens the content URI read-only. A null result is turned into an IOException
                // rather than being passed on.
                ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(locator), "r");
                if (openFileDescriptor == null) {
                    throw new IOException("Content source is unavailable");
                }
                FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                FileChannel channel = new FileInputStream(fileDescriptor).getChannel();
                Intrinsics.checkNotNullExpressionValue(channel, "getChannel(...)");
                // Unlike the file case, the ParcelFileDescriptor travels with the channel into the
                // byte source.
                ylNativeByteSource = new FileByteSource(channel, openFileDescriptor);
            } else {
                // Any kind other than FILE or CONTENT is treated as a network URL, parsed with no
                // base URL.
                HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                urlBuilder.parse(null, locator);
                HttpUrl url = urlBuilder.build();
                HttpHeadersMessage httpHeadersMessage = androidSourceMessage.headers;
                // A missing headers message, or a missing map inside it, falls back to one shared
                // empty map, so Credentials never receives a null map.
                Map requestHeaders = httpHeadersMessage != null ? httpHeadersMessage.requestHeaders : null;
                Map emptyMap = MapsKt.emptyMap();
                if (requestHeaders == null) {
                    requestHeaders = emptyMap;
                }
                Map extraHeaders = httpHeadersMessage != null ? httpHeadersMessage.extraHeaders : null;
                if (extraHeaders == null) {
                    extraHeaders = emptyMap;
                }
                SourceFormat hls = SourceFormat.HLS;
                boolean isHls;
                // HLS is either declared by the format or inferred from a path ending in ".m3u8",
                // compared after lowercasing. "/live/Index.M3U8" counts as HLS. "/v.mp4?x=.m3u8"
                // does not, because encodedPath excludes the query.
                if (sourceFormat != hls) {
                    String lowerCasePath = url.encodedPath().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCasePath, "toLowerCase(...)");
                    isHls = StringsKt.endsWith(lowerCasePath, ".m3u8", false);
                } else {
                    isHls = true;
                }
                Credentials credentials = new Credentials(url, requestHeaders, extraHeaders, isHls);
                NetworkPolicyMessage networkPolicy = androidSourceMessage.networkPolicy;
                NetworkConfiguration transferPolicy;
                // Only a MANAGED policy yields a transfer policy. It is taken from the network
                // part of a full configuration built with fixed options; any other or absent
                // policy leaves it null.
                if (networkPolicy != null && networkPolicy.kind == NetworkPolicyKind.MANAGED) {
                    PlaybackOwner playbackOwner = PlaybackOwner.APP_MANAGED;
                    DecoderPolicy decoderPolicy = DecoderPolicy.HARDWARE_PREFERRED;
                    transferPolicy = PlayerConfigurationFactory.create(androidSourceMessage, sourceOptions, new AndroidPlayerOptionsMessage(decoderPolicy, playbackOwner, 250L)).network;
                } else {
                    transferPolicy = null;
                }
                HttpCallClient httpCallClient = new HttpCallClient(credentials, transferPolicy, retryForwarder);
                // Mode 0 reads an HLS playlist, mode 1 a plain progressive stream.
                int mode = 0;
                // Repeats the HLS test above, so mode is 0 exactly when isHls is true and 1
                // otherwise.
                if (sourceFormat != hls) {
                    String lowerCasePath = url.encodedPath().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCasePath, "toLowerCase(...)");
                    if (!StringsKt.endsWith(lowerCasePath, ".m3u8", false)) {
                        mode = 1;
                    }
                }
                ylNativeByteSource = new CancellableSource(locator, httpCallClient, credentials, mode);
            }
            YlFfmpegBridge bridge = YlFfmpegBridge.INSTANCE;
            // The native library must be loaded before nativeOpen can be called.
            if (!YlFfmpegBridge.loaded) {
                throw new PlaybackFailure(ErrorCode.PLATFORM_UNAVAILABLE);
            }
            // A zero handle means the native open failed. The source is closed before throwing
            // OPEN_FAILED, so its channel or connection is not left open.
            long handle = bridge.nativeOpen(ylNativeByteSource);
            if (handle == 0L) {
                ylNativeByteSource.close();
                throw new PlaybackFailure(ErrorCode.OPEN_FAILED);
            }
            // The demuxer owns both the handle and the source. Storing it as the player's decoder
            // is what later actions read from.
            Demuxer ffmpegDemuxer = new Demuxer(handle, ylNativeByteSource);
            ffmpegPlayer.decoder = ffmpegDemuxer;
            // A load's start position (held in microseconds) is where reading begins.
            if (ffmpegPlayer.startPositionMs > 0L) {
                // Seeks only for a positive start; zero or a negative value reads from the
                // beginning.
                bridge.nativeSeek(handle, ffmpegPlayer.startPositionMs);
            }
            MediaInfo mediaInfo = ffmpegDemuxer.mediaInfo;
            ArrayList streams = mediaInfo.streams;
            VideoConstraintsMessage videoConstraintsMessage = sourceOptions.videoConstraints;
            // Video streams pass three filters in turn: width, height, then bitrate. A null limit
            // lets every stream through that filter.
            ArrayList videoStreams = new ArrayList();
            for (Object stream : streams) {
                if (((StreamInfo) stream).kind == StreamKind.VIDEO) {
                    videoStreams.add(stream);
                }
            }
            ArrayList withinWidth = new ArrayList();
            for (Object stream : videoStreams) {
                Long maxWidth = videoConstraintsMessage.maxWidth;
                if (maxWidth == null || ((StreamInfo) stream).width <= maxWidth) {
                    withinWidth.add(stream);
                }
            }
            ArrayList withinHeight = new ArrayList();
            for (Object stream : withinWidth) {
                Long maxHeight = videoConstraintsMessage.maxHeight;
                if (maxHeight == null || ((StreamInfo) stream).height <= maxHeight) {
                    withinHeight.add(stream);
                }
            }
            ArrayList withinLimits = new ArrayList();
            for (Object stream : withinHeight) {
                StreamInfo streamInfo = (StreamInfo) stream;
                Long maxBitrate = videoConstraintsMessage.maxBitrate;
                long bitrate = streamInfo.bitrate;
                // An unknown bitrate (zero or less) always passes. With maxBitrate 2000000, a
                // stream at 0 passes and one at 3000000 is dropped.
                if (maxBitrate == null || bitrate <= 0L || bitrate <= maxBitrate) {
                    withinLimits.add(stream);
                }
            }
            // Largest video stream within the limits, else the first video stream.
            Iterator it = withinLimits.iterator();
            // Keeps the stream with the largest width*height, computed in long so large frames
            // cannot overflow int. The strict < keeps the earlier stream on ties. For example,
            // 1920x1080 (2073600) beats 1280x720 (921600).
            Object largest;
            if (!it.hasNext()) {
                largest = null;
            } else {
                largest = it.next();
                if (it.hasNext()) {
                    StreamInfo largestInfo = (StreamInfo) largest;
                    long largestArea = (long) largestInfo.width * largestInfo.height;
                    do {
                        Object candidate = it.next();
                        StreamInfo candidateInfo = (StreamInfo) candidate;
                        long area = (long) candidateInfo.width * candidateInfo.height;
                        if (largestArea < area) {
                            largestArea = area;
                            largest = candidate;
                        }
                    } while (it.hasNext());
                }
            }
            StreamInfo chosenVideo = (StreamInfo) largest;
            // When no stream meets the limits, the first video stream in container order is used
            // regardless of limits. With no video stream at all, chosenVideo stays null.
            if (chosenVideo == null) {
                for (Object stream : streams) {
                    if (((StreamInfo) stream).kind == StreamKind.VIDEO) {
                        chosenVideo = (StreamInfo) stream;
                        break;
                    }
                }
            }
            ffmpegPlayer.videoStream = chosenVideo;
            StreamInfo audioStream = null;
            // Takes the first audio stream whose codec is in SUPPORTED_CODECS. Audio in other
            // codecs is skipped, and with none the index becomes -1.
            for (Object stream : mediaInfo.streams) {
                StreamInfo streamInfo = (StreamInfo) stream;
                if (streamInfo.kind == StreamKind.AUDIO && FfmpegPlayer.SUPPORTED_CODECS.contains(streamInfo.codec)) {
                    audioStream = streamInfo;
                    break;
                }
            }
            ffmpegPlayer.selectedStream = audioStream;
            ffmpegPlayer.selectedAudioIndex = audioStream != null ? audioStream.index : -1;
            StreamInfo videoStream = ffmpegPlayer.videoStream;
            ErrorCode unsupportedMedia = ErrorCode.UNSUPPORTED_MEDIA;
            // Decoder probing and policy checks run only when a video stream was chosen.
            // Audio-only media skips straight to the final check.
            if (videoStream != null) {
                String mimeType = videoStream.codec.mimeType;
                String codecName = null;
                // A codec without a MIME type skips the hardware probe, and codecName stays null.
                if (mimeType != null) {
                    MediaFormat videoFormat = MediaFormat.createVideoFormat(mimeType, videoStream.width, videoStream.height);
                    double frameRate = videoStream.frameRate;
                    // frame-rate is set only when known (positive), so an unknown rate is not part
                    // of the capability check.
                    if (frameRate > 0.0d) {
                        videoFormat.setFloat("frame-rate", (float) frameRate);
                    }
                    Intrinsics.checkNotNullExpressionValue(videoFormat, "apply(...)");
                    // First hardware decoder whose capabilities accept the video format.
                    MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                    Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
                    MediaCodecInfo mediaCodecInfo = null;
                    // Scans regular (non-alias) codecs in list order, skips encoders and matches
                    // MIME types case-insensitively.
                    for (MediaCodecInfo info : codecInfos) {
                        boolean accepted = false;
                        if (!info.isEncoder()) {
                            String[] supportedTypes = info.getSupportedTypes();
                            Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                            for (String supportedType : supportedTypes) {
                                if (StringsKt.equals(supportedType, mimeType, true)) {
                                    boolean hardwareAccelerated;
                                    // API 29 and later report hardware acceleration directly.
                                    // Older releases guess from the name: "omx.google." or
                                    // "c2.android." prefixes, or "sw" anywhere, mean software.
                                    // "OMX.qcom.video.decoder.avc" counts as hardware;
                                    // "c2.android.avc.decoder" does not.
                                    if (Build.VERSION.SDK_INT >= 29) {
                                        hardwareAccelerated = info.isHardwareAccelerated();
                                    } else {
                                        String name = info.getName();
                                        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                                        String lowerCase = name.toLowerCase(Locale.ROOT);
                                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                        hardwareAccelerated = !StringsKt.startsWith(lowerCase, "omx.google.", false) && !StringsKt.startsWith(lowerCase, "c2.android.", false) && !StringsKt.contains(lowerCase, "sw", false);
                                    }
                                    if (hardwareAccelerated) {
                                        Object supported;
                                        // A capability query that throws counts as unsupported, so
                                        // one broken codec entry does not fail the open.
                                        try {
                                            MediaCodecInfo.CodecCapabilities capabilitiesForType = info.getCapabilitiesForType(mimeType);
                                            supported = capabilitiesForType.isFormatSupported(videoFormat) && AvcCodecPolicy.supportsStream(capabilitiesForType, videoStream);
                                        } catch (Throwable th) {
                                            supported = ResultKt.createFailure(th);
                                        }
                                        if (supported instanceof kotlin.Result.Failure) {
                                            supported = Boolean.FALSE;
                                        }
                                        accepted = (Boolean) supported;
                                    }
                                    // Stops at the first matching MIME type, so each codec gets
                                    // one check. A software codec leaves accepted false.
                                    break;
                                }
                            }
                        }
                        if (accepted) {
                            mediaCodecInfo = info;
                            break;
                        }
                    }
                    if (mediaCodecInfo != null) {
                        codecName = mediaCodecInfo.getName();
                    }
                }
                // Holds the first accepting hardware decoder's name, or null when none accepts the
                // format.
                ffmpegPlayer.codecName = codecName;
                CodecSupport decodeMode = new DecodeModeSelector(new PlayerCallback(ffmpegPlayer, 2)).select(videoStream);
                ffmpegPlayer.decodeMode = decodeMode;
                DecoderPolicy decoderPolicy = sourceOptions.decoderPolicy;
                DecoderPolicy hardwareRequired = DecoderPolicy.HARDWARE_REQUIRED;
                // HARDWARE_REQUIRED, set in either the load options or the player capabilities,
                // fails with DECODER_UNAVAILABLE whenever the mode is not HARDWARE. Because this
                // runs first, an UNSUPPORTED mode under that policy also reports
                // DECODER_UNAVAILABLE.
                if ((decoderPolicy == hardwareRequired || ffmpegPlayer.capabilities.decoderPolicy == hardwareRequired) && decodeMode != CodecSupport.HARDWARE) {
                    throw new PlaybackFailure(ErrorCode.DECODER_UNAVAILABLE);
                }
                if (decodeMode == CodecSupport.UNSUPPORTED) {
                    throw new PlaybackFailure(unsupportedMedia);
                }
            }
            // Fails only when neither a video stream nor a supported audio stream was found.
            if (ffmpegPlayer.videoStream == null && ffmpegPlayer.selectedStream == null) {
                throw new PlaybackFailure(unsupportedMedia);
            }
            StreamInfo selectedStream = ffmpegPlayer.selectedStream;
            if (selectedStream != null) {
                // An audio output is created only for a selected audio stream, and it reads
                // through the same demuxer.
                ffmpegPlayer.audioTrack = new SoftwareAudioOutput(ffmpegDemuxer, selectedStream);
            }
            // Published only after every player field above is set.
            FfmpegPlayerKt.publishState(ffmpegPlayer, LoadingStatus.LOADING, false);
            return Unit.INSTANCE;
        } catch (Throwable th2) {
            // Rethrows the original throwable unwrapped, including checked exceptions such as
            // IOException.
            throw rethrow(th2);
        }
    }

    /**
     * Generic erasure makes the cast unchecked, so any throwable leaves as is. The
     * RuntimeException return type only lets callers write "throw rethrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
