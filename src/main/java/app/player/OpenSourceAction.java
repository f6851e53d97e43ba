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
 * Opens the source: it builds a byte source by kind, opens the native demuxer, picks the video and
 * audio streams, checks the decoder, creates audio output and publishes LOADING.
 */
public final class OpenSourceAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FfmpegPlayer player;

    public OpenSourceAction(FfmpegPlayer ffmpegPlayer, Continuation completion) {
        super(2, completion);
        this.player = ffmpegPlayer;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((OpenSourceAction) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new OpenSourceAction(this.player, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            ResultKt.throwOnFailure(result);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            FfmpegPlayer ffmpegPlayer = this.player;
            // positionOffset is taken when the open starts, before any I/O.
            ffmpegPlayer.positionOffset = elapsedRealtime;
            Context context = ffmpegPlayer.context;
            AndroidSourceMessage androidSourceMessage = ffmpegPlayer.config;
            LoadInfo sourceOptions = ffmpegPlayer.sourceOptions;
            RetryEventForwarder progressCallback = new RetryEventForwarder(1, ffmpegPlayer);
            Intrinsics.checkNotNullParameter(context, "context");
            SourceFormat mediaFormat2 = androidSourceMessage.format;
            String str = androidSourceMessage.locator;
            SourceKind sourceKind = androidSourceMessage.kind;
            YlNativeByteSource ylNativeByteSource;
            if (sourceKind == SourceKind.FILE) {
                // When the URI has no path, the raw string is used as the file path.
                String path = Uri.parse(str).getPath();
                if (path == null) {
                    path = str;
                }
                FileChannel channel = new FileInputStream(new File(path)).getChannel();
                Intrinsics.checkNotNullExpressionValue(channel, "getChannel(...)");
                ylNativeByteSource = new FileByteSource(channel, null);
            } else if (sourceKind == SourceKind.CONTENT) {
                // Opened read-only. A null descriptor becomes an IOException rather than a
                // NullPointerException later.
                ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(Uri.parse(str), "r");
                if (openFileDescriptor == null) {
                    throw new IOException("Content source is unavailable");
                }
                FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
                FileChannel channel = new FileInputStream(fileDescriptor).getChannel();
                Intrinsics.checkNotNullExpressionValue(channel, "getChannel(...)");
                // The descriptor goes with the channel, so it remains open while the channel is
                // used.
                ylNativeByteSource = new FileByteSource(channel, openFileDescriptor);
            } else {
                // Any kind other than FILE or CONTENT is read as a network URL.
                HttpUrlBuilder urlBuilder = new HttpUrlBuilder();
                urlBuilder.parse(null, str);
                HttpUrl url = urlBuilder.build();
                HttpHeadersMessage httpHeadersMessage = androidSourceMessage.headers;
                Map map = httpHeadersMessage != null ? httpHeadersMessage.requestHeaders : null;
                Map emptyMap = MapsKt.emptyMap();
                // Missing header maps become the shared empty map, so later code never sees null.
                if (map == null) {
                    map = emptyMap;
                }
                Map map2 = httpHeadersMessage != null ? httpHeadersMessage.extraHeaders : null;
                if (map2 == null) {
                    map2 = emptyMap;
                }
                SourceFormat hls = SourceFormat.HLS;
                boolean isHls;
                // Without an explicit HLS format, the lowercased URL is tested for ".m3u8", so
                // letter case does not matter.
                if (mediaFormat2 != hls) {
                    String lowerCase = url.encodedPath().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                    isHls = StringsKt.endsWith(lowerCase, ".m3u8", false);
                } else {
                    isHls = true;
                }
                Credentials credentials = new Credentials(url, map, map2, isHls);
                NetworkPolicyMessage bufferConfig = androidSourceMessage.networkPolicy;
                NetworkConfiguration transferPolicy;
                // A transfer policy exists only for MANAGED buffering; otherwise the client gets
                // null.
                if (bufferConfig != null && bufferConfig.kind == NetworkPolicyKind.MANAGED) {
                    PlaybackOwner managementMode = PlaybackOwner.APP_MANAGED;
                    DecoderPolicy decoderMode = DecoderPolicy.HARDWARE_PREFERRED;
                    transferPolicy = PlayerConfigurationFactory.create(androidSourceMessage, sourceOptions, new AndroidPlayerOptionsMessage(decoderMode, managementMode, 250L)).network;
                } else {
                    transferPolicy = null;
                }
                HttpCallClient httpCallClient = new HttpCallClient(credentials, transferPolicy, progressCallback);
                // Mode 0 reads an HLS playlist, mode 1 a plain progressive stream.
                int mode = 0;
                // Same test as isHls, so mode is 0 exactly when isHls is true.
                if (mediaFormat2 != hls) {
                    String lowerCase2 = url.encodedPath().toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                    if (!StringsKt.endsWith(lowerCase2, ".m3u8", false)) {
                        mode = 1;
                    }
                }
                ylNativeByteSource = new CancellableSource(str, httpCallClient, credentials, mode);
            }
            YlFfmpegBridge bridge = YlFfmpegBridge.INSTANCE;
            // nativeOpen is reached only once the native library is loaded.
            if (!YlFfmpegBridge.loaded) {
                throw new PlaybackFailure(ErrorCode.PLATFORM_UNAVAILABLE);
            }
            long handle = bridge.nativeOpen(ylNativeByteSource);
            // A zero handle means the open failed. The source is closed here because no Demuxer
            // owns it yet.
            if (handle == 0L) {
                ylNativeByteSource.close();
                throw new PlaybackFailure(ErrorCode.OPEN_FAILED);
            }
            Demuxer ffmpegDemuxer = new Demuxer(handle, ylNativeByteSource);
            ffmpegPlayer.decoder = ffmpegDemuxer;
            // A load's start position (held in microseconds) is where reading begins.
            if (ffmpegPlayer.startPositionMs > 0L) {
                bridge.nativeSeek(handle, ffmpegPlayer.startPositionMs);
            }
            MediaInfo mediaInfo = ffmpegDemuxer.mediaInfo;
            ArrayList streams = mediaInfo.streams;
            VideoConstraintsMessage videoConstraintsMessage = sourceOptions.videoConstraints;
            ArrayList arrayList = new ArrayList();
            // The filters keep video streams, then apply width, height and bitrate limits; a null
            // limit filters nothing.
            for (Object next : streams) {
                if (((StreamInfo) next).kind == StreamKind.VIDEO) {
                    arrayList.add(next);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object next2 : arrayList) {
                Long maxWidth = videoConstraintsMessage.maxWidth;
                if (maxWidth == null || ((StreamInfo) next2).width <= maxWidth) {
                    arrayList2.add(next2);
                }
            }
            ArrayList arrayList3 = new ArrayList();
            for (Object next3 : arrayList2) {
                Long maxHeight = videoConstraintsMessage.maxHeight;
                if (maxHeight == null || ((StreamInfo) next3).height <= maxHeight) {
                    arrayList3.add(next3);
                }
            }
            ArrayList arrayList4 = new ArrayList();
            for (Object next4 : arrayList3) {
                StreamInfo streamInfo4 = (StreamInfo) next4;
                Long maxBitrate = videoConstraintsMessage.maxBitrate;
                long bitrate = streamInfo4.bitrate;
                // Streams with bitrate 0 or below count as unknown and pass the bitrate limit.
                if (maxBitrate == null || bitrate <= 0L || bitrate <= maxBitrate) {
                    arrayList4.add(next4);
                }
            }
            // Largest video stream within the limits, else the first video stream.
            Iterator it = arrayList4.iterator();
            // Largest pixel area wins, and a tie keeps the earlier stream. For example, 1920x1080
            // = 2,073,600 beats 1280x720 = 921,600.
            Object largest;
            if (!it.hasNext()) {
                largest = null;
            } else {
                largest = it.next();
                if (it.hasNext()) {
                    StreamInfo streamInfo5 = (StreamInfo) largest;
                    // Computed as long: 65536*65536 would overflow int.
                    long largestArea = (long) streamInfo5.width * streamInfo5.height;
                    do {
                        Object next6 = it.next();
                        StreamInfo streamInfo6 = (StreamInfo) next6;
                        long area = (long) streamInfo6.width * streamInfo6.height;
                        if (largestArea < area) {
                            largestArea = area;
                            largest = next6;
                        }
                    } while (it.hasNext());
                }
            }
            StreamInfo streamInfo7 = (StreamInfo) largest;
            // The fallback ignores the limits, so a stream above them can still be chosen.
            if (streamInfo7 == null) {
                for (Object next7 : streams) {
                    if (((StreamInfo) next7).kind == StreamKind.VIDEO) {
                        streamInfo7 = (StreamInfo) next7;
                        break;
                    }
                }
            }
            ffmpegPlayer.videoStream = streamInfo7;
            StreamInfo audioStream = null;
            // Picks the first audio stream with a codec in SUPPORTED_CODECS; the index is -1 when
            // there is none.
            for (Object next8 : mediaInfo.streams) {
                StreamInfo streamInfo8 = (StreamInfo) next8;
                if (streamInfo8.kind == StreamKind.AUDIO && FfmpegPlayer.SUPPORTED_CODECS.contains(streamInfo8.codec)) {
                    audioStream = streamInfo8;
                    break;
                }
            }
            ffmpegPlayer.selectedStream = audioStream;
            ffmpegPlayer.selectedAudioIndex = audioStream != null ? audioStream.index : -1;
            StreamInfo streamInfo11 = ffmpegPlayer.videoStream;
            ErrorCode unsupportedMedia = ErrorCode.UNSUPPORTED_MEDIA;
            if (streamInfo11 != null) {
                String mimeType = streamInfo11.codec.mimeType;
                String str2 = null;
                // Without a MIME type no decoder is searched for, and codecName stays null.
                if (mimeType != null) {
                    MediaFormat createVideoFormat = MediaFormat.createVideoFormat(mimeType, streamInfo11.width, streamInfo11.height);
                    double d = streamInfo11.frameRate;
                    // Frame rate is set only when known (positive).
                    if (d > 0.0d) {
                        createVideoFormat.setFloat("frame-rate", (float) d);
                    }
                    Intrinsics.checkNotNullExpressionValue(createVideoFormat, "apply(...)");
                    // First hardware decoder whose capabilities accept the video format.
                    MediaCodecInfo[] codecInfos = new MediaCodecList(0).getCodecInfos();
                    // REGULAR_CODECS list (value 0).
                    Intrinsics.checkNotNullExpressionValue(codecInfos, "getCodecInfos(...)");
                    MediaCodecInfo mediaCodecInfo = null;
                    for (MediaCodecInfo info : codecInfos) {
                        boolean accepted = false;
                        // Encoders are skipped.
                        if (!info.isEncoder()) {
                            String[] supportedTypes = info.getSupportedTypes();
                            Intrinsics.checkNotNullExpressionValue(supportedTypes, "getSupportedTypes(...)");
                            for (String supportedType : supportedTypes) {
                                // Only the first matching type decides; the loop breaks whether or
                                // not it was accepted.
                                if (StringsKt.equals(supportedType, mimeType, true)) {
                                    boolean hardwareAccelerated;
                                    // From API 29 the platform flag is used. Earlier versions
                                    // treat names matching "omx.google.", "c2.android." or "sw" as
                                    // software.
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
                                        try {
                                            MediaCodecInfo.CodecCapabilities capabilitiesForType = info.getCapabilitiesForType(mimeType);
                                            supported = capabilitiesForType.isFormatSupported(createVideoFormat) && AvcCodecPolicy.supportsStream(capabilitiesForType, streamInfo11);
                                        } catch (Throwable th) {
                                            supported = ResultKt.createFailure(th);
                                        }
                                        if (supported instanceof kotlin.Result.Failure) {
                                            supported = Boolean.FALSE;
                                        }
                                        accepted = (Boolean) supported;
                                    }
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
                        str2 = mediaCodecInfo.getName();
                    }
                }
                // codecName is only informational; DecodeModeSelector decides the decode mode
                // separately.
                ffmpegPlayer.codecName = str2;
                CodecSupport decodeMode = new DecodeModeSelector(new PlayerCallback(ffmpegPlayer, 2)).select(streamInfo11);
                ffmpegPlayer.decodeMode = decodeMode;
                DecoderPolicy decoderMode2 = sourceOptions.decoderPolicy;
                DecoderPolicy decoderMode22 = DecoderPolicy.HARDWARE_REQUIRED;
                // HARDWARE_REQUIRED in either the source options or the capabilities demands
                // HARDWARE. It is checked before UNSUPPORTED, so it reports DECODER_UNAVAILABLE.
                if ((decoderMode2 == decoderMode22 || ffmpegPlayer.capabilities.decoderPolicy == decoderMode22) && decodeMode != CodecSupport.HARDWARE) {
                    throw new PlaybackFailure(ErrorCode.DECODER_UNAVAILABLE);
                }
                if (decodeMode == CodecSupport.UNSUPPORTED) {
                    throw new PlaybackFailure(unsupportedMedia);
                }
            }
            // At least one playable stream is required: a video stream or a supported audio
            // stream.
            if (ffmpegPlayer.videoStream == null && ffmpegPlayer.selectedStream == null) {
                throw new PlaybackFailure(unsupportedMedia);
            }
            StreamInfo streamInfo13 = ffmpegPlayer.selectedStream;
            if (streamInfo13 != null) {
                // Audio output is created only for a selected stream; otherwise audioTrack keeps
                // its previous value.
                ffmpegPlayer.audioTrack = new SoftwareAudioOutput(ffmpegDemuxer, streamInfo13);
            }
            // LOADING is published only after every check has passed.
            FfmpegPlayerKt.publishState(ffmpegPlayer, LoadingStatus.LOADING, false);
            return Unit.INSTANCE;
        } catch (Throwable th2) {
            // IOException and PlaybackFailure leave unwrapped.
            throw rethrow(th2);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
