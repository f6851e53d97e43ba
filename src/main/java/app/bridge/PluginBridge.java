/*
 * Adapts one untyped delegate object to many unrelated callback interfaces. These cover
 * media-source assessment, Flutter messenger and platform-view calls, clipboard, back-press and
 * system UI handling, media-metadata puts, steering-manifest load callbacks, lifecycle-to-release
 * decisions, codec input queueing and profile-install result logging. Each instance method casts
 * delegate to the one type it expects, so only the methods matching the object given to a
 * constructor can run without a ClassCastException. resolveLifecycleAction is the only method that
 * replaces delegate after construction; it stores a new YlLifecycleState on most transitions, so
 * each answer depends on the calls before it.
 */
package app.bridge;

import android.support.v4.media.session.MediaSessionCompat;
import androidx.media3.common.C;
import app.activity.MainThreadTask;

import androidx.collection.ArrayMap;

import app.bridge2.AndroidAssessmentReply;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.ApiError;
import app.bridge2.AssessmentOutcome;
import app.bridge2.DecoderMode;
import app.bridge2.DecoderPolicy;
import app.bridge2.Engine;
import app.bridge2.FailureCategory;
import app.bridge2.FailureMessage;
import app.bridge2.FailureScope;
import app.bridge2.HttpHeadersMessage;
import app.bridge2.LatencyPolicy;
import app.bridge2.LoadInfo;
import app.bridge2.NetworkPolicyKind;
import app.bridge2.NetworkPolicyMessage;
import app.bridge2.SourceFormat;
import app.bridge2.SourceKind;

import builders.ListBuilder;

import app.channel.BinaryChannel;

import app.checks.SourceChecks;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import androidx.media3.common.ParserException;


import androidx.media3.decoder.CryptoInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecBufferEnqueuer;

import androidx.media3.datasource.DataSourceInputStream;
import androidx.media3.datasource.HttpDataSource;

import app.embedding.EventHandlerReference;

import app.function.ValueConsumer;

import app.http.HttpUrlBuilder;

import app.images.DecodeRequest;
import app.images.HeaderListener;

import app.insets.SystemUiCallback;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowCollector;
import androidx.media3.exoplayer.upstream.Loader;
import androidx.media3.exoplayer.upstream.Loader.LoadErrorAction;
import androidx.media3.exoplayer.upstream.Loader.Loadable;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import app.manifest.ManifestParser;

import app.messaging.MessageSink;

import androidx.media3.exoplayer.source.MediaSourceEventListener;

import app.player.CodecInfo;
import app.player.PlayerDependencies;
import app.player.ErrorCode;
import app.player.ErrorLogger;
import app.player.LifecycleEvent;
import app.player.CodecRegistry;
import app.player.PlaybackFailure;
import app.player.YlLifecycleState;
import app.player.ReleaseAction;

import app.pool.ObjectPool;

import app.profiling.DiagnosticsCallback;

import kotlin.Result.Failure;
import kotlin.ResultKt;
import kotlin.Unit;

import androidx.media3.exoplayer.source.LoadEventInfo;

import app.steering.DelayedTask;
import androidx.media3.exoplayer.upstream.contentsteering.SteeringManifest;
import androidx.media3.exoplayer.upstream.contentsteering.SteeringManifestTracker;

import app.support.DecoderPreference;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.ClipboardContentFormat;
import io.flutter.embedding.engine.systemchannels.PlatformChannel.SystemUiOverlay;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewBufferResized;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewCreationRequest;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewResizeRequest;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewTouch;
import io.flutter.embedding.engine.systemchannels.PlatformViewsChannel.PlatformViewsHandler;

import app.tasks.ErrorTask;

import kotlin.text.StringsKt;

import text.TextFormat;

import okhttp3.internal.concurrent.TaskRunner;

import androidx.media3.common.util.HandlerWrapper;
import androidx.media3.common.util.UriUtil;


import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.ProfileInstallReceiver;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.MotionEventTracker;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformPlugin;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements many interfaces at once, but none of the implementations checks delegate's type
 * first. A caller must pair each instance with the interface whose methods match the object it was
 * built around.
 */
public class PluginBridge implements MediaCodecBufferEnqueuer, MessageSink, MethodChannel.MethodCallHandler, BinaryMessenger,
        FlowCollector, DiagnosticsCallback, ParsingLoadable.Parser, Loader.Callback,
        BinaryChannel, PlatformViewsHandler {
    /**
     * The single piece of state. The int constructor chooses it by type code, the Object
     * constructor takes it as given, and the no-argument constructor leaves it null, which makes
     * every delegate-based method throw.
     */
    public Object delegate;

    /**
     * Wraps an existing object without checks; its runtime type decides which of this class's
     * methods can be used.
     */
    public PluginBridge(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Assesses one source for playback. Malformed input gives INCOMPATIBLE with UNSPECIFIED, and a
     * BOUNDED latency policy gives POLICY_UNSUPPORTED. Anything else gives COMPATIBLE or
     * REQUIRES_INSPECTION plus two reason lists. The delegate must be a CodecRegistry.
     */
    public static AndroidAssessmentReply buildSupportResult(PluginBridge pluginBridge, AndroidSourceMessage androidSourceMessage, LoadInfo loadInfo, DecoderPolicy decoderPolicy) {
        // The cast runs before any validation, so a delegate of another type fails even for input
        // that would otherwise be rejected as incompatible.
        CodecRegistry codecRegistry = (CodecRegistry) pluginBridge.delegate;
        HttpHeadersMessage httpHeadersMessage = androidSourceMessage.headers;
        SourceKind sourceKind = androidSourceMessage.kind;
        String locator = androidSourceMessage.locator;
        LatencyPolicy latencyPolicy = loadInfo.bufferStrategy.kind;
        // A null decoder policy throws here, after the source fields have been read but before
        // validation starts.
        Intrinsics.checkNotNullParameter(decoderPolicy, "decoder");
        try {
            // Only PlaybackFailure is turned into an INCOMPATIBLE reply carrying that failure's
            // kind; any other exception from validation reaches the caller.
            SourceChecks.validate(androidSourceMessage, loadInfo);
        } catch (PlaybackFailure failure) {
            return incompatibleResult(failure.kind);
        }
        // Holds either the parsed URI or a Kotlin Failure wrapper, so a malformed locator is not
        // an error at this point; uri becomes null and every later scheme, host or path lookup has
        // to guard for null.
        Object parsedUri;
        try {
            parsedUri = new URI(locator);
        } catch (Throwable throwable) {
            parsedUri = ResultKt.createFailure(throwable);
        }
        URI uri = (URI) (parsedUri instanceof Failure ? null : parsedUri);
        // Each ordinal applies its own locator rules, and each rule that fails returns UNSPECIFIED
        // at once. Ordinal 0 takes file URIs or scheme-less paths, ordinal 1 takes http(s) URLs,
        // and ordinal 2 takes content URIs.
        int ordinal = sourceKind.ordinal();
        if (ordinal == 0) {
            String path;
            // Accepted when the scheme is file with a non-blank path, or when there is no scheme
            // and the locator contains a slash. Example: "/media/a.mp4" passes by the slash,
            // "a.mp4" fails, and a locator with a space such as "my dir/a.mp4" fails URI parsing
            // but still passes, because a null uri gives a null scheme.
            if ((!"file".equals(uri != null ? uri.getScheme() : null) || (path = uri.getPath()) == null || StringsKt.isBlank(path))
                    && ((uri != null ? uri.getScheme() : null) != null || !StringsKt.contains(locator, '/', false))) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
        } else if (ordinal == 1) {
            // The scheme is lowercased with Locale.ROOT before the lookup, so "HTTPS" passes and
            // the check is not affected by the device locale.
            Collection schemes = CollectionsKt.listOf(new String[]{"http", "https"});
            String scheme = uri != null ? uri.getScheme() : null;
            String lowerScheme = scheme != null ? scheme.toLowerCase(Locale.ROOT) : null;
            if (!schemes.contains(lowerScheme)) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
            String host = uri != null ? uri.getHost() : null;
            // Rejects a missing or blank host and any user-info part, so a locator of the form
            // user@host in the authority is refused even when the scheme is valid.
            if (host == null || StringsKt.isBlank(host) || (uri != null ? uri.getUserInfo() : null) != null) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
            // A second parse through HttpUrlBuilder catches locators that java.net.URI accepts but
            // the HTTP URL parser does not. Only IllegalArgumentException is absorbed; it leaves
            // parsedUrl null and yields UNSPECIFIED.
            HttpUrl parsedUrl = null;
            try {
                HttpUrlBuilder httpUrlBuilder = new HttpUrlBuilder();
                httpUrlBuilder.parse(null, locator);
                parsedUrl = httpUrlBuilder.build();
            } catch (IllegalArgumentException e) {
                // an unparsable URL leaves parsedUrl null
            }
            if (parsedUrl == null) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
        } else if (ordinal == 2) {
            // A null uri gives a null scheme and returns here, which is why the getAuthority and
            // getPath calls below can dereference uri directly.
            if (!"content".equals(uri != null ? uri.getScheme() : null)) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
            String authority = uri.getAuthority();
            if (authority == null || StringsKt.isBlank(authority)) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
            String path = uri.getPath();
            if (path == null || StringsKt.isBlank(path)) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
        } else {
            // Any ordinal beyond the three handled kinds throws rather than being assessed.
            throw new NoWhenBranchMatchedException();
        }
        // Checked after the kind rules, so a blank locator that one of the branches accepted is
        // still rejected here.
        if (StringsKt.isBlank(locator)) {
            return incompatibleResult(ErrorCode.UNSPECIFIED);
        }
        Long startPosition = loadInfo.startPositionMs;
        // A missing start position counts as 0. Only a negative value skips the whole block and
        // ends in the UNSPECIFIED reply at the end of the method.
        if ((startPosition != null ? startPosition.longValue() : 0L) >= 0) {
            Object headers;
            try {
                // Request headers go in first, then the extra headers, into one builder. A name
                // present in both maps is therefore sent twice rather than overwritten, and an
                // invalid name or value thrown by OkHttp becomes a Failure below.
                Headers.Builder builder = new Headers.Builder();
                if (httpHeadersMessage != null) {
                    for (Map.Entry entry : httpHeadersMessage.requestHeaders.entrySet()) {
                        builder.add((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                if (httpHeadersMessage != null) {
                    for (Map.Entry extraEntry : httpHeadersMessage.extraHeaders.entrySet()) {
                        builder.add((String) extraEntry.getKey(), (String) extraEntry.getValue());
                    }
                }
                headers = builder.build();
            } catch (Throwable throwable) {
                headers = ResultKt.createFailure(throwable);
            }
            // The built headers are used only to prove that every name and value is acceptable;
            // they are not kept in the reply.
            if (headers instanceof Failure) {
                return incompatibleResult(ErrorCode.UNSPECIFIED);
            }
            // A BOUNDED latency policy skips all of the analysis and falls through to the
            // POLICY_UNSUPPORTED reply.
            if (latencyPolicy != LatencyPolicy.BOUNDED) {
                NetworkPolicyMessage networkPolicyMessage = androidSourceMessage.networkPolicy;
                SourceFormat sourceFormat = androidSourceMessage.format;
                // Both flags start true. knownFormat is recomputed only for AUTOMATIC format, so
                // an explicit format counts as known; hardwareRequired stays true only under
                // HARDWARE_REQUIRED.
                boolean hardwareRequired = true;
                boolean knownFormat = true;
                if (sourceFormat == SourceFormat.AUTOMATIC) {
                    // Extensions treated as playable without inspection when the format is
                    // AUTOMATIC.
                    Collection extensions = CollectionsKt.listOf(new String[]{"mp4", "m4v", "mov", "mkv", "webm", "m3u8", "ts", "mpg", "mpeg", "flv", "avi", "mp3", "aac", "wav", "flac", "ogg", "m4a"});
                    String extension = null;
                    if (uri != null) {
                        String path = uri.getPath();
                        if (path != null) {
                            extension = path.toLowerCase(Locale.ROOT);
                            // The text after the last dot of the lowercased path is used.
                            // "/v/Clip.MP4" gives "mp4", which is known; "/stream" has no dot and
                            // keeps the whole path, which is unknown; "/a.b/file" gives "b/file",
                            // which is also unknown.
                            int dotIndex = StringsKt.lastIndexOf(extension, '.', StringsKt.getLastIndex(extension), false);
                            if (dotIndex != -1) {
                                extension = extension.substring(dotIndex + 1, extension.length());
                            }
                        }
                    }
                    // A null uri or null path leaves extension null, which is not in the list, so
                    // the source is marked for inspection.
                    knownFormat = extensions.contains(extension);
                }
                if (decoderPolicy != DecoderPolicy.HARDWARE_REQUIRED) {
                    hardwareRequired = false;
                }
                // Either an unrecognised format or a hard hardware requirement turns the outcome
                // into REQUIRES_INSPECTION, whatever the codec scan below finds.
                boolean requiresInspection = !knownFormat || hardwareRequired;
                // Limitations are collected in order: unknown source format, then unknown decoder
                // mode, then a missing hardware codec.
                ListBuilder limitations = new ListBuilder(10);
                if (!knownFormat) {
                    limitations.add("source.requiresInspection");
                }
                // HARDWARE_PREFERRED alone adds this limitation but does not make the outcome
                // REQUIRES_INSPECTION.
                if (decoderPolicy == DecoderPolicy.HARDWARE_PREFERRED || hardwareRequired) {
                    limitations.add("decoder.modeUnknown");
                }
                // Scans the registry until the first codec whose name resolves to HARDWARE mode.
                // An empty codec list, or one with no hardware codec, adds
                // codec.requiresInspection; the outcome is already REQUIRES_INSPECTION here
                // because hardwareRequired is true.
                if (hardwareRequired) {
                    List codecs = codecRegistry.codecs;
                    boolean hasHardwareCodec = false;
                    if (!codecs.isEmpty()) {
                        Iterator iterator = codecs.iterator();
                        while (iterator.hasNext()) {
                            if (codecRegistry.decoderModeOf(((CodecInfo) iterator.next()).name) == DecoderMode.HARDWARE) {
                                hasHardwareCodec = true;
                                break;
                            }
                        }
                    }
                    if (!hasHardwareCodec) {
                        limitations.add("codec.requiresInspection");
                    }
                }
                // The list is marked read-only before it is returned, and an empty list is swapped
                // for the shared ListBuilder.EMPTY so that callers see a single empty instance.
                limitations.checkIsMutable();
                limitations.isReadOnly = true;
                ListBuilder limitationsOrEmpty = limitations.size <= 0 ? ListBuilder.EMPTY : limitations;
                ListBuilder requirements = new ListBuilder(10);
                // Only NETWORK sources get a network requirement: "network.managed" when the
                // network policy kind is MANAGED, otherwise "network.platformDefault", which also
                // covers a null network policy.
                if (sourceKind == SourceKind.NETWORK) {
                    requirements.add((networkPolicyMessage != null ? networkPolicyMessage.kind : null) == NetworkPolicyKind.MANAGED ? "network.managed" : "network.platformDefault");
                }
                int latencyOrdinal = latencyPolicy.ordinal();
                // Latency ordinal 1 maps to lowLatency and 2 to smoothPlayback; any other
                // non-BOUNDED ordinal maps to automatic.
                requirements.add(latencyOrdinal != 1 ? latencyOrdinal != 2 ? "buffer.automatic" : "buffer.smoothPlayback" : "buffer.lowLatency");
                // Decoder ordinal 0 adds systemDefault and ordinal 1 adds hardwarePreferred.
                // Ordinal 2 adds hardwareRequired only when hardwareRequired is set, and any other
                // ordinal throws. Example: a network "clip.mp4" with ordinal 0 gives COMPATIBLE,
                // empty limitations, and a network requirement, a buffer requirement and
                // "decoder.systemDefault".
                int decoderOrdinal = decoderPolicy.ordinal();
                if (decoderOrdinal == 0) {
                    requirements.add("decoder.systemDefault");
                } else if (decoderOrdinal != 1) {
                    if (decoderOrdinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (hardwareRequired) {
                        requirements.add("decoder.hardwareRequired");
                    }
                } else {
                    requirements.add("decoder.hardwarePreferred");
                }
                requirements.checkIsMutable();
                requirements.isReadOnly = true;
                // A successful assessment never carries a failure message; the last argument is
                // null.
                return new AndroidAssessmentReply(requiresInspection ? AssessmentOutcome.REQUIRES_INSPECTION : AssessmentOutcome.COMPATIBLE, Engine.MEDIA3, requirements.size <= 0 ? ListBuilder.EMPTY : requirements, limitationsOrEmpty, null);
            }
            return incompatibleResult(ErrorCode.POLICY_UNSUPPORTED);
        }
        return incompatibleResult(ErrorCode.UNSPECIFIED);
    }

    /**
     * Builds a PlaybackFailure only to read its kind and to have a fresh ErrorLogger describe it.
     * The reply always has COMMAND scope and empty requirement and limitation lists, with code,
     * category, description and retryable taken from the error code.
     */
    public static final AndroidAssessmentReply incompatibleResult(ErrorCode errorCode) {
        ErrorLogger errorLogger = new ErrorLogger();
        PlaybackFailure playbackFailure = new PlaybackFailure(errorCode);
        return new AndroidAssessmentReply(AssessmentOutcome.INCOMPATIBLE, Engine.MEDIA3, EmptyList.INSTANCE, EmptyList.INSTANCE, new FailureMessage(playbackFailure.kind.category, playbackFailure.kind.description, errorLogger.describe(playbackFailure), playbackFailure.kind.retryable, FailureScope.COMMAND, playbackFailure.kind.code));
    }

    /**
     * Returns transport labels in a fixed order: wifi, ethernet, vpn, mobile, bluetooth,
     * satellite. A null capabilities object or a missing capability 12 gives ["none"]. Example: a
     * Wi-Fi connection carried through a VPN gives ["wifi", "vpn"]. A network with capability 12
     * but none of the listed transports gives ["other"].
     */
    public static ArrayList getNetworkTransports(NetworkCapabilities networkCapabilities) {
        ArrayList arrayList = new ArrayList();
        if (networkCapabilities == null || !networkCapabilities.hasCapability(12)) {
            arrayList.add("none");
        } else {
            // Either transport 1 or transport 5 is reported as "wifi", and only once.
            if (networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(5)) {
                arrayList.add("wifi");
            }
            if (networkCapabilities.hasTransport(3)) {
                arrayList.add("ethernet");
            }
            if (networkCapabilities.hasTransport(4)) {
                arrayList.add("vpn");
            }
            if (networkCapabilities.hasTransport(0)) {
                arrayList.add("mobile");
            }
            if (networkCapabilities.hasTransport(2)) {
                arrayList.add("bluetooth");
            }
            // The satellite transport is queried only on SDK 35 and above.
            if (Build.VERSION.SDK_INT >= 35 && networkCapabilities.hasTransport(10)) {
                arrayList.add("satellite");
            }
            if (arrayList.isEmpty() && networkCapabilities.hasCapability(12)) {
                arrayList.add("other");
            }
            if (arrayList.isEmpty()) {
                arrayList.add("none");
            }
        }
        return arrayList;
    }

    /**
     * ASCII codes 48 to 57 are the digits '0' to '9', 35 is '#' and 42 is '*'; every other code
     * point returns false.
     */
    public static boolean isDialChar(int c) {
        return 48 <= c && c < 58 || c == 35 || c == 42;
    }

    /**
     * Reuses toErrorInfo with COMMAND scope, so the ApiError code and message always match the
     * nested FailureMessage. The receiver's delegate must be an ErrorLogger.
     */
    public static ApiError toErrorResult(PluginBridge pluginBridge, Throwable throwable) {
        FailureMessage failureMessage = pluginBridge.toErrorInfo(throwable, FailureScope.COMMAND);
        return new ApiError(failureMessage.code, failureMessage.message, failureMessage);
    }

    /**
     * Used while the delegate is a SteeringManifestTracker. The manifest is stored as
     * lastManifest, which onLoadError reads for its retry delay, and the next load is scheduled
     * after the manifest's time to live.
     */
    @Override
    public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        ParsingLoadable loadRecord = (ParsingLoadable) loadable;
        if (!((SteeringManifestTracker) this.delegate).enabled) {
            return;
        }
        SteeringManifest manifest = (SteeringManifest) loadRecord.result;
        // Throws if the loader produced no result, before anything is stored or posted.
        manifest.getClass();
        ((SteeringManifestTracker) this.delegate).lastManifest = manifest;
        ((SteeringManifestTracker) this.delegate).eventDispatcher.post(new MainThreadTask(this, 1, manifest));
        SteeringManifestTracker uriTracker = (SteeringManifestTracker) this.delegate;
        Uri manifestUri = uriTracker.manifestUri;
        // The tracker must already hold a manifest URI, because a relative reload URI is resolved
        // against it.
        manifestUri.getClass();
        Uri baseUri = manifest.reloadUri;
        if (baseUri != null) {
            String baseUriString = baseUri.toString();
            // an absolute base URI replaces the manifest URI, a relative one is resolved against it
            if (baseUriString != null && UriUtil.getUriIndices(baseUriString)[0] != -1) {
                manifestUri = baseUri;
            } else {
                manifestUri = UriUtil.resolveToUri(manifestUri.toString(), baseUri.toString());
            }
        }
        uriTracker.manifestUri = manifestUri;
        long refreshDelay = manifest.timeToLiveMs;
        // A manifest without a time to live is reloaded after 300000 ms, that is five minutes.
        if (refreshDelay == C.TIME_UNSET) {
            refreshDelay = 300000;
        }
        HandlerWrapper timedHandler = ((SteeringManifestTracker) this.delegate).timer;
        timedHandler.getClass();
        SteeringManifestTracker loadTracker = (SteeringManifestTracker) this.delegate;
        // The delayed reload is posted on the tracker's timer handler, so removing that handler's
        // callbacks, as onLoadError does on a 410, cancels it.
        DelayedTask delayedTask = new DelayedTask(loadTracker, 0);
        timedHandler.handler.postDelayed(delayedTask, refreshDelay);
        // The completion is reported after the next load has been scheduled; it uses the same data
        // type, 8, as the other load callbacks in this class.
        LoadEventInfo loadEvent = SteeringManifestTracker.createEvent(loadRecord, elapsedRealtimeMs, loadDurationMs);
        MediaSourceEventListener.EventDispatcher metricsReporter = ((SteeringManifestTracker) this.delegate).reporter;
        metricsReporter.getClass();
        metricsReporter.loadCompleted(loadEvent, 8);
    }

    /**
     * Used while the delegate is a PlatformViewsController. Pointer data from Flutter is rebuilt
     * into MotionEvent arrays, scaling sizes and positions from logical to physical pixels.
     */
    @Override
    public void onTouch(PlatformViewTouch touch) {
        int viewId = touch.viewId;
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        // The screen density converts the logical values. Example: x = 10.0 at density 2.75
        // becomes 27.5 physical pixels.
        float density = controller.context.getResources().getDisplayMetrics().density;
        // A view that is not on a virtual display and is not registered is only logged; the touch
        // is dropped.
        if (!controller.usesVirtualDisplay(viewId)) {
            if (controller.platformViews.get(viewId) != null) {
                throw new ClassCastException();
            }
            Log.e("PlatformViewsController", "Sending touch to an unknown view with id: " + viewId);
            return;
        }
        io.flutter.plugin.platform.VirtualDisplayController view = (io.flutter.plugin.platform.VirtualDisplayController) controller.vdControllers.get(viewId);
        long motionEventId = touch.motionEventId;
        int pointerCount = touch.pointerCount;
        Object sharedReference = EventHandlerReference.SHARED;
        MotionEventTracker tracker = controller.motionEventTracker;
        tracker.getClass();
        LongSparseArray pendingEvents = (LongSparseArray) tracker.eventById;
        PriorityQueue pendingIds = (PriorityQueue) tracker.unusedEvents;

        // drop tracked events older than this one
        while (!pendingIds.isEmpty() && ((Long) pendingIds.peek()).longValue() < motionEventId) {
            // The pending ids form a min-queue, so the loop removes every stored event with a
            // smaller id from both the queue and the map.
            pendingEvents.remove(((Long) pendingIds.poll()).longValue());
        }
        // An id equal to this event's id is also taken off the queue, and the map entry is removed
        // next, so each tracked event is consumed at most once.
        if (!pendingIds.isEmpty() && ((Long) pendingIds.peek()).longValue() == motionEventId) {
            pendingIds.poll();
        }
        MotionEvent trackedEvent = (MotionEvent) pendingEvents.get(motionEventId);
        pendingEvents.remove(motionEventId);
        List coordsList = (List) touch.rawPointerCoords;
        ArrayList arrayList = new ArrayList();
        Iterator coordsIterator = coordsList.iterator();

        while (coordsIterator.hasNext()) {
            List coordValues = (List) coordsIterator.next();
            MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
            // Each pointer arrives as nine doubles in a fixed order: orientation, pressure and
            // size are copied unscaled, while tool major/minor, touch major/minor, x and y are
            // multiplied by density.
            pointerCoords.orientation = (float) ((Double) coordValues.get(0)).doubleValue();
            pointerCoords.pressure = (float) ((Double) coordValues.get(1)).doubleValue();
            pointerCoords.size = (float) ((Double) coordValues.get(2)).doubleValue();
            pointerCoords.toolMajor = (float) (((Double) coordValues.get(3)).doubleValue() * density);
            pointerCoords.toolMinor = (float) (((Double) coordValues.get(4)).doubleValue() * density);
            pointerCoords.touchMajor = (float) (((Double) coordValues.get(5)).doubleValue() * density);
            pointerCoords.touchMinor = (float) (((Double) coordValues.get(6)).doubleValue() * density);
            pointerCoords.x = (float) (((Double) coordValues.get(7)).doubleValue() * density);
            pointerCoords.y = (float) (((Double) coordValues.get(8)).doubleValue() * density);
            arrayList.add(pointerCoords);
        }
        // The array is presized to pointerCount. A list of the same length fills it in place, a
        // longer list makes toArray allocate a larger array, and a shorter one leaves null after
        // the last element.
        MotionEvent.PointerCoords[] pointerCoordsArr = (MotionEvent.PointerCoords[]) arrayList.toArray(new MotionEvent.PointerCoords[pointerCount]);
        List propertiesList = (List) touch.rawPointerPropertiesList;
        ArrayList arrayList2 = new ArrayList();
        Iterator propertiesIterator = propertiesList.iterator();

        while (propertiesIterator.hasNext()) {
            List propertyValues = (List) propertiesIterator.next();
            MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
            // Each pointer property arrives as two integers: pointer id first, then tool type.
            pointerProperties.id = ((Integer) propertyValues.get(0)).intValue();
            pointerProperties.toolType = ((Integer) propertyValues.get(1)).intValue();
            arrayList2.add(pointerProperties);
        }
        MotionEvent.PointerProperties[] pointerPropertiesArr = (MotionEvent.PointerProperties[]) arrayList2.toArray(new MotionEvent.PointerProperties[pointerCount]);
        MotionEvent.obtain(touch.downTime.longValue(), touch.eventTime.longValue(), touch.action, touch.pointerCount, pointerPropertiesArr, pointerCoordsArr, touch.metaState, touch.buttonState, touch.xPrecision, touch.yPrecision, touch.deviceId, touch.edgeFlags, touch.source, touch.flags);
        view.getClass();
    }

    /**
     * Only registered ids go further; an unknown id is logged and ignored.
     */
    @Override
    public void dispose(int viewId) {
        if (((io.flutter.plugin.platform.PlatformViewsController) this.delegate).platformViews.get(viewId) == null) {
            Log.e("PlatformViewsController", "Disposing unknown platform view with id: " + viewId);
            return;
        }
        throw new ClassCastException();
    }

    /**
     * The four messenger methods forward to the DartMessenger delegate. The shorter overloads pass
     * a null reply or a null task queue.
     */
    @Override
    public void send(String channel, ByteBuffer byteBuffer, BinaryMessenger.BinaryReply binaryReply) {
        ((DartMessenger) this.delegate).send(channel, byteBuffer, binaryReply);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler messageHandler) {
        ((DartMessenger) this.delegate).setMessageHandler(channel, messageHandler, null);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler messageHandler, BinaryMessenger.TaskQueue taskQueue) {
        ((DartMessenger) this.delegate).setMessageHandler(channel, messageHandler, taskQueue);
    }

    @Override
    public void send(String channel, ByteBuffer byteBuffer) {
        ((DartMessenger) this.delegate).send(channel, byteBuffer, null);
    }

    @Override
    public BinaryMessenger.TaskQueue makeBackgroundTaskQueue(BinaryMessenger.TaskQueueOptions options) {
        // The task queue comes from the DartMessenger, so handlers registered with it run under
        // that messenger's threading.
        return ((DartMessenger) this.delegate).makeBackgroundTaskQueue(options);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * Decodes through ImageDecoder with a HeaderListener bound to this instance for the header
     * callback. A decode IOException is logged and returns null, so callers must treat null as
     * failure.
     */
    public Bitmap decodeImage(ByteBuffer byteBuffer, DecodeRequest decodeRequest) {
        Bitmap bitmap;
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        try {
            bitmap = ImageDecoder.decodeBitmap(source, new HeaderListener(this));
        } catch (IOException e) {
            Log.e("FlutterImageDecoderImplDefault", "Failed to decode image", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Used while the delegate is a PlatformPlugin. Only the first clip item is read. A null format
     * is treated as plain text, and any other format returns null.
     */
    public CharSequence getClipboardText(ClipboardContentFormat format) {
        Activity activity = (Activity) ((PlatformPlugin) this.delegate).activity;
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
        boolean hasPrimaryClip = clipboardManager.hasPrimaryClip();
        CharSequence text = null;
        try {
            if (!hasPrimaryClip) {
                return null;
            }
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip == null || (format != null && format != ClipboardContentFormat.PLAIN_TEXT)) {
                return null;
            }
            ClipData.Item itemAt = primaryClip.getItemAt(0);
            text = itemAt.getText();
            // An item without direct text may still point at text through a content URI. Other
            // schemes, or no URI at all, are logged and return null.
            if (text == null) {
                Uri uri = itemAt.getUri();
                if (uri == null) {
                    Log.w("PlatformPlugin", "Clipboard item contained no textual content nor a URI to retrieve it from.");
                    return null;
                }
                String scheme = uri.getScheme();
                if (!scheme.equals("content")) {
                    Log.w("PlatformPlugin", "Clipboard item contains a Uri with scheme '" + scheme + "'that is unhandled.");
                    return null;
                }
                AssetFileDescriptor assetFileDescriptor = activity.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
                text = itemAt.coerceToText(activity);
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                }
            }
            return text;
        } catch (SecurityException e) {
            Log.w("PlatformPlugin", "Attempted to get clipboard data that requires additional permission(s).\nSee the exception details for which permission(s) are required, and consider adding them to your Android Manifest as described in:\nhttps://developer.android.com/guide/topics/permissions/overview", e);
            return null;
        } catch (FileNotFoundException e) {
            Log.w("PlatformPlugin", "Clipboard text was unable to be received from content URI.");
            return null;
        } catch (IOException e) {
            Log.w("PlatformPlugin", "Failed to close AssetFileDescriptor while trying to read text from URI.", e);
            return text;
        }
    }

    /**
     * When the Flutter fragment handles back presses automatically, the press is sent to the host
     * activity's dispatcher. Otherwise it goes to the activity's own dispatcher, or the activity
     * is finished when it has none.
     */
    public void onBackPressed() {
        PlatformPlugin binding = (PlatformPlugin) this.delegate;
        PlatformPlugin.PlatformPluginDelegate pluginDelegate = (PlatformPlugin.PlatformPluginDelegate) binding.platformPluginDelegate;
        if (pluginDelegate != null) {
            FlutterFragment flutterFragment = (FlutterFragment) pluginDelegate;
            OnBackPressedCallback onBackPressedCallback = flutterFragment.onBackPressedCallback;
            if (flutterFragment.arguments.getBoolean("should_automatically_handle_on_back_pressed", false)) {
                FragmentActivity hostActivity = flutterFragment.getActivity();
                if (hostActivity != null) {
                    boolean wasEnabled = onBackPressedCallback.enabled;
                    // let the host handle the back press without re-entering this callback
                    if (wasEnabled) {
                        // The fragment's own callback is disabled for the nested dispatch so that
                        // the press reaches the next callback instead of re-entering this one. It
                        // is re-enabled only when it was enabled before.
                        onBackPressedCallback.setEnabled(false);
                    }
                    hostActivity.getOnBackPressedDispatcher().onBackPressed();
                    if (wasEnabled) {
                        onBackPressedCallback.setEnabled(true);
                    }
                    return;
                }
            }
        }
        Activity activity = (Activity) binding.activity;
        if (activity instanceof OnBackPressedDispatcherOwner) {
            ((OnBackPressedDispatcherOwner) activity).getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        activity.finish();
    }

    /**
     * The code passed in is mapped to a case index, and each index picks one View feedback
     * constant on the window's decor view. Indexes 5 to 7 do nothing below SDK 30, and any index
     * outside 0 to 7 does nothing.
     */
    public void performHaptic(int feedbackType) {
        Activity activity = (Activity) ((PlatformPlugin) this.delegate).activity;
        View rootView = activity.getWindow().getDecorView();
        switch (DecoderPreference.fromCode(feedbackType)) {
            case 0:
                rootView.performHapticFeedback(0);
                break;
            case 1:
                rootView.performHapticFeedback(1);
                break;
            case 2:
                rootView.performHapticFeedback(3);
                break;
            case 3:
                rootView.performHapticFeedback(6);
                break;
            case 4:
                rootView.performHapticFeedback(4);
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= 30) {
                    rootView.performHapticFeedback(16);
                }
                break;
            case 6:
                if (Build.VERSION.SDK_INT >= 30) {
                    rootView.performHapticFeedback(3);
                }
                break;
            case 7:
                if (Build.VERSION.SDK_INT >= 30) {
                    rootView.performHapticFeedback(17);
                }
                break;
        }
    }

    /**
     * Any mode other than 4 first undoes a pending edge-to-edge layout by making the decor fit
     * system windows again. The restore must run before the flags are applied, so that leaving
     * mode 4 is not silently lost.
     */
    public void setSystemUiMode(int systemUiMode) {
        PlatformPlugin binding = (PlatformPlugin) this.delegate;
        Activity activity = (Activity) binding.activity;
        int systemUiFlags;
        if (systemUiMode != 4 && binding.pendingRestore) {
            binding.pendingRestore = false;
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), true);
        }
        // Modes 1 to 3 each store a fixed overlay flag mask and push it to the window.
        if (systemUiMode == 1) {
            systemUiFlags = 1798;
        } else if (systemUiMode == 2) {
            systemUiFlags = 3846;
        } else if (systemUiMode == 3) {
            systemUiFlags = 5894;
        } else {
            // Mode 4 takes effect only on SDK 29 and above. It sets pendingRestore, stops the
            // decor from fitting system windows and detaches the system-UI listener. It returns
            // without touching the overlay mask, and so does any unknown mode.
            if (systemUiMode == 4 && Build.VERSION.SDK_INT >= 29) {
                binding.pendingRestore = true;
                WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
                SystemUiCallback systemUiCallback = (SystemUiCallback) binding.listener;
                if (systemUiCallback != null) {
                    binding.removeListener(systemUiCallback);
                }
            }
            return;
        }
        binding.mEnabledOverlays = systemUiFlags;
        binding.updateSystemUiOverlays();
    }

    /**
     * Always clears a pending edge-to-edge layout first, then derives the mask from the overlays
     * requested.
     */
    public void setSystemUiOptions(ArrayList options) {
        PlatformPlugin binding = (PlatformPlugin) this.delegate;
        if (binding.pendingRestore) {
            binding.pendingRestore = false;
            WindowCompat.setDecorFitsSystemWindows(((Activity) binding.activity).getWindow(), true);
        }
        // An empty list starts from 5894; any non-empty list starts from 1798, and each overlay
        // then clears bits from it.
        int systemUiFlags = options.isEmpty() ? 5894 : 1798;
        for (int i = 0; i < options.size(); i++) {
            int ordinal = ((SystemUiOverlay) options.get(i)).ordinal();
            if (ordinal == 0) {
                // -5 equals ~4, so ordinal 0 clears the value-4 bit. -515 equals ~514, so ordinal
                // 1 clears the 2 and 512 bits. Example: both overlays turn 1798 into 1798 - 4 - 2
                // - 512 = 1280.
                systemUiFlags &= -5;
            } else if (ordinal == 1) {
                systemUiFlags &= -515;
            }
        }
        binding.mEnabledOverlays = systemUiFlags;
        binding.updateSystemUiOverlays();
    }

    /**
     * Used while the delegate is a Bundle. A key listed in the type map with a code other than 2
     * is refused; keys absent from the map are accepted for any value.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        ArrayMap<String, Integer> keyTypeMap = MediaMetadataCompat.m;
        if (keyTypeMap.containsKey(key) && ((Integer) keyTypeMap.get(key)).intValue() != 2) {
            throw new IllegalArgumentException(TextFormat.wrap("The ", key, " key cannot be used to put a Bitmap"));
        }
        ((Bundle) this.delegate).putParcelable(key, bitmap);
    }

    /**
     * Same guard as putBitmap, with type code 0 for long values.
     */
    public void putLong(String key, long value) {
        ArrayMap<String, Integer> keyTypeMap = MediaMetadataCompat.m;
        if (keyTypeMap.containsKey(key) && ((Integer) keyTypeMap.get(key)).intValue() != 0) {
            throw new IllegalArgumentException(TextFormat.wrap("The ", key, " key cannot be used to put a long"));
        }
        ((Bundle) this.delegate).putLong(key, value);
    }

    /**
     * Same guard with type code 1. The value is stored through putCharSequence, so reads as a
     * CharSequence see it as well.
     */
    public void putString(String key, String value) {
        ArrayMap<String, Integer> keyTypeMap = MediaMetadataCompat.m;
        if (keyTypeMap.containsKey(key) && ((Integer) keyTypeMap.get(key)).intValue() != 1) {
            throw new IllegalArgumentException(TextFormat.wrap("The ", key, " key cannot be used to put a String"));
        }
        ((Bundle) this.delegate).putCharSequence(key, value);
    }

    /**
     * Used while the delegate is a MethodChannel.Result, which each event completes through
     * success.
     */
    @Override
    public void sendEvent(Object event) {
        ((MethodChannel.Result) this.delegate).success(event);
    }

    /**
     * Completes the same Result with the fixed error code "sqlite_error", passing the message and
     * details through unchanged.
     */
    @Override
    public void onSqliteError(Object details, String message) {
        ((MethodChannel.Result) this.delegate).error("sqlite_error", message, details);
    }

    /**
     * A new pull parser is made for each stream, with null encoding so the parser detects it. An
     * XmlPullParserException wrapping an IOException is rethrown as that IOException; any other
     * becomes a malformed-manifest ParserException.
     */
    @Override
    public Object parse(Uri uri, DataSourceInputStream inputStream) throws IOException {
        try {
            XmlPullParser pullParser = ((XmlPullParserFactory) this.delegate).newPullParser();
            pullParser.setInput(inputStream, null);
            return (app.manifest.Manifest) new ManifestParser(uri.toString()).parse(pullParser);
        } catch (XmlPullParserException e) {
            if (e.getDetail() instanceof IOException) {
                throw (IOException) e.getDetail();
            }
            throw ParserException.createForMalformedManifest(null, e);
        }
    }

    /**
     * Only describes the error through the ErrorLogger delegate; the description is discarded.
     */
    public void onError(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        ((ErrorLogger) this.delegate).describe(error);
    }

    /**
     * The order of the instanceof checks matters: FileNotFoundException is an IOException and must
     * be tested first, or missing files would map to IO_ERROR. Anything unmatched becomes
     * INTERNAL, and the message text comes from the ErrorLogger delegate.
     */
    public FailureMessage toErrorInfo(Throwable throwable, FailureScope failureScope) {
        ErrorCode errorCode;
        Intrinsics.checkNotNullParameter(failureScope, "scope");
        if (throwable instanceof PlaybackFailure) {
            errorCode = ((PlaybackFailure) throwable).kind;
        } else if (throwable instanceof CancellationException) {
            errorCode = ErrorCode.LOAD_CANCELLED;
        } else if (throwable instanceof FileNotFoundException) {
            errorCode = ErrorCode.FILE_NOT_FOUND;
        } else if (throwable instanceof IOException) {
            errorCode = ErrorCode.IO_ERROR;
        } else if (throwable instanceof OutOfMemoryError) {
            errorCode = ErrorCode.RESOURCE_EXHAUSTED;
        } else {
            errorCode = ErrorCode.INTERNAL;
        }
        return new FailureMessage(errorCode.category, errorCode.description, ((ErrorLogger) this.delegate).describe(throwable), errorCode.retryable, failureScope, errorCode.code);
    }

    /**
     * Maps a lifecycle event to a release action using the YlLifecycleState held in delegate. Once
     * the state is disposed, every event returns NONE and the state is left unchanged.
     */
    public ReleaseAction resolveLifecycleAction(LifecycleEvent lifecycleEvent) {
        if (((YlLifecycleState) this.delegate).disposed) {
            return ReleaseAction.NONE;
        }
        switch (lifecycleEvent.ordinal()) {
            // Events 0 and 1 return a fixed action and leave the state untouched.
            case 0:
                return ReleaseAction.KEEP_PLAYER_DETACH_VIDEO;
            case 1:
                return ReleaseAction.SHRINK_BUFFERS;
            case 2:
            case 3:
                // Events 2 and 3 release only once. While resourcesReleased is already set they
                // return NONE; otherwise they store a derived state and ask for RELEASE_AND_SAVE.
                YlLifecycleState state = (YlLifecycleState) this.delegate;
                if (state.resourcesReleased) {
                    return ReleaseAction.NONE;
                }
                this.delegate = YlLifecycleState.copy(state, false, false, true, 11);
                return ReleaseAction.RELEASE_AND_SAVE;
            case 4:
                // Event 4 acts only when resources were released: it stores a derived state and
                // asks for a rebuild. With resources still held it returns NONE.
                YlLifecycleState state2 = (YlLifecycleState) this.delegate;
                if (!state2.resourcesReleased) {
                    return ReleaseAction.NONE;
                }
                this.delegate = YlLifecycleState.copy(state2, false, false, false, 11);
                return ReleaseAction.REBUILD_IF_INTENDED;
            case 5:
                // Event 5 pauses only when playback is intended and resources are still held; it
                // stores a derived state and keeps resources.
                YlLifecycleState state3 = (YlLifecycleState) this.delegate;
                if (!state3.playbackIntended || state3.resourcesReleased) {
                    return ReleaseAction.NONE;
                }
                this.delegate = YlLifecycleState.copy(state3, false, true, false, 13);
                return ReleaseAction.PAUSE_KEEP_RESOURCES;
            case 6:
                YlLifecycleState state4 = (YlLifecycleState) this.delegate;
                // Event 6 needs both focusPaused and playbackIntended. The derived state is stored
                // first and its resourcesReleased flag then decides between RESUME and a second
                // update that returns REBUILD_IF_INTENDED.
                if (!state4.focusPaused || !state4.playbackIntended) {
                    return ReleaseAction.NONE;
                }
                YlLifecycleState resumedState = YlLifecycleState.copy(state4, false, false, false, 13);
                this.delegate = resumedState;
                if (!resumedState.resourcesReleased) {
                    return ReleaseAction.RESUME;
                }
                this.delegate = YlLifecycleState.copy(resumedState, false, false, false, 11);
                return ReleaseAction.REBUILD_IF_INTENDED;
            case 7:
                YlLifecycleState state5 = (YlLifecycleState) this.delegate;
                // Event 7 releases only when focusPaused is set and resources are still held;
                // otherwise it breaks out to the NONE return at the end.
                if (!state5.focusPaused) {
                    break;
                } else if (state5.resourcesReleased) {
                    break;
                } else {
                    this.delegate = YlLifecycleState.copy(state5, false, false, true, 11);
                    return ReleaseAction.RELEASE_AND_SAVE;
                }
            case 8:
                // Event 8 always stores a derived state. It returns NONE unless that state reports
                // released resources, in which case a further update asks for a rebuild.
                YlLifecycleState intendedState = YlLifecycleState.copy((YlLifecycleState) this.delegate, true, false, false, 12);
                this.delegate = intendedState;
                if (!intendedState.resourcesReleased) {
                    return ReleaseAction.NONE;
                }
                this.delegate = YlLifecycleState.copy(intendedState, false, false, false, 11);
                return ReleaseAction.REBUILD_IF_INTENDED;
            case 9:
                // Event 9 updates the state but always returns NONE.
                this.delegate = YlLifecycleState.copy((YlLifecycleState) this.delegate, false, false, false, 12);
                break;
            case 10:
                // Event 10 stores a derived state and returns DISPOSE. The next call's action then
                // depends on whether that stored state reports disposed.
                this.delegate = YlLifecycleState.copy((YlLifecycleState) this.delegate, false, false, true, 3);
                return ReleaseAction.DISPOSE;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return ReleaseAction.NONE;
    }

    /**
     * Used while the delegate is a MediaCodec. The buffer offset is always 0, and the Media3
     * CryptoInfo is unwrapped to the framework object the codec takes.
     */
    @Override
    public void queueSecureInputBuffer(int index, CryptoInfo cryptoInfo, long presentationTimeUs, int flags) {
        ((MediaCodec) this.delegate).queueSecureInputBuffer(index, 0, cryptoInfo.frameworkCryptoInfo, presentationTimeUs, flags);
    }

    /**
     * Queues synchronously with offset 0, so the buffer data must begin at the start of the codec
     * input buffer.
     */
    @Override
    public void queueInputBuffer(int index, int size, long presentationTimeUs, int flags) {
        ((MediaCodec) this.delegate).queueInputBuffer(index, 0, size, presentationTimeUs, flags);
    }

    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.delegate).setParameters(bundle);
    }

    /**
     * Both queue methods hand buffers straight to the codec, so this class holds no queued work
     * for flush or waitUntilQueueingComplete to act on.
     */
    @Override
    public void flush() {
    }

    @Override
    public void waitUntilQueueingComplete() {
    }

    /**
     * Chooses the delegate by type code: 9 a Bundle, 11 an ErrorLogger, 15 an ObjectPool of size
     * 4, 16 PlayerDependencies on the shared TaskRunner, 17 a CopyOnWriteArrayList and 25 a
     * LinkedHashSet. Every other code creates an XmlPullParserFactory, for use by parse.
     */
    public PluginBridge(int type) {
        switch (type) {
            case 9:
                this.delegate = new Bundle();
                break;
            case 11:
                ErrorLogger errorLogger = new ErrorLogger();
                this.delegate = errorLogger;
                break;
            case 15:
                this.delegate = new ObjectPool(4);
                break;
            case 16:
                Intrinsics.checkNotNullParameter(TimeUnit.MINUTES, "timeUnit");
                PlayerDependencies connectionPool2 = new PlayerDependencies(TaskRunner.INSTANCE);
                this.delegate = connectionPool2;
                break;
            case 17:
                this.delegate = new CopyOnWriteArrayList();
                break;
            case 25:
                this.delegate = new LinkedHashSet();
                break;
            default:
                try {
                    this.delegate = XmlPullParserFactory.newInstance();
                    break;
                } catch (XmlPullParserException e) {
                    // A factory creation failure is wrapped in an unchecked RuntimeException, so
                    // the constructor declares no checked exception.
                    throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
                }
        }
    }

    /**
     * new Bundle(Bundle) makes a shallow copy, so later puts land in this builder's bundle only.
     * ensureClassLoader is applied to the copy before any values are read from it.
     */
    public PluginBridge(MediaMetadataCompat compat) {
        Bundle bundle = new Bundle(compat.j);
        this.delegate = bundle;
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    /**
     * Leaves delegate null; only methods that never touch delegate, such as the no-op start and
     * shutdown or logDiagnostic, work on such an instance.
     */
    public PluginBridge() {
    }

    @Override
    public void start() {
    }

    @Override
    public void shutdown() {
    }

    /**
     * The delegate here is another PluginBridge whose delegate is a ConnectivityManager. Only the
     * "check" method is answered; any other is reported as not implemented.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("check".equals(call.method)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ((PluginBridge) this.delegate).delegate;
            // Queries the capabilities of the currently active network and answers with the label
            // list from getNetworkTransports, for example ["wifi"] or ["none"].
            result.success(getNetworkTransports(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        } else {
            result.notImplemented();
        }
    }

    /**
     * Used while the delegate is a PlatformViewsController. The logical width and height are
     * converted to physical pixels first, and then the view is looked up.
     */
    @Override
    public void resize(PlatformViewResizeRequest request, PlatformViewBufferResized onComplete) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        int width = controller.toPhysicalPixels(request.newLogicalWidth);
        int height = controller.toPhysicalPixels(request.newLogicalHeight);
        int viewId = request.viewId;
        // An unregistered view that is not on a virtual display is logged and the resize is
        // skipped.
        if (!controller.usesVirtualDisplay(viewId)) {
            if (controller.platformViews.get(viewId) != null) {
                throw new ClassCastException();
            }
            io.flutter.plugin.platform.PlatformViewWrapper parentView = (io.flutter.plugin.platform.PlatformViewWrapper) controller.viewWrappers.get(viewId);
            Log.e("PlatformViewsController", "Resizing unknown platform view with id: " + viewId);
            return;
        }
        float density = controller.context.getResources().getDisplayMetrics().density;
        io.flutter.plugin.platform.VirtualDisplayController view = (io.flutter.plugin.platform.VirtualDisplayController) controller.vdControllers.get(viewId);
        io.flutter.plugin.editing.TextInputPlugin textInput = controller.textInputPlugin;
        if (textInput != null) {
            // For an input target of type 3, the input connection is locked while the view is
            // resized.
            if (textInput.inputTarget.type == 3) {
                textInput.isInputConnectionLocked = true;
            }
            view.getClass();
        }
        view.getClass();
        if (width == 0 && height == 0) {
            throw null;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            throw null;
        }
        throw null;
    }

    /**
     * Views on a virtual display are ignored silently; any other id is logged as unknown.
     */
    @Override
    public void offset(int viewId, double top, double left) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        if (controller.usesVirtualDisplay(viewId)) {
            return;
        }
        io.flutter.plugin.platform.PlatformViewWrapper parentView = (io.flutter.plugin.platform.PlatformViewWrapper) controller.viewWrappers.get(viewId);
        Log.e("PlatformViewsController", "Setting offset for unknown platform view with id: " + viewId);
    }

    /**
     * Only directions 0 and 1 are accepted. Any other value throws before the view is looked up,
     * even for an unknown id.
     */
    @Override
    public void setDirection(int viewId, int direction) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        if (direction != 0 && direction != 1) {
            throw new IllegalStateException("Trying to set unknown direction value: " + direction + "(view id: " + viewId + ")");
        }
        if (!controller.usesVirtualDisplay(viewId)) {
            if (controller.platformViews.get(viewId) != null) {
                throw new ClassCastException();
            }
            Log.e("PlatformViewsController", "Setting direction to an unknown view with id: " + viewId);
            return;
        }
        ((io.flutter.plugin.platform.VirtualDisplayController) controller.vdControllers.get(viewId)).getClass();
        Log.e("PlatformViewsController", "Setting direction to a null view with id: " + viewId);
    }

    /**
     * Follows the same lookup order as setDirection; unregistered views are logged and ignored.
     */
    @Override
    public void clearFocus(int viewId) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        if (!controller.usesVirtualDisplay(viewId)) {
            if (controller.platformViews.get(viewId) != null) {
                throw new ClassCastException();
            }
            Log.e("PlatformViewsController", "Clearing focus on an unknown view with id: " + viewId);
            return;
        }
        ((io.flutter.plugin.platform.VirtualDisplayController) controller.vdControllers.get(viewId)).getClass();
        Log.e("PlatformViewsController", "Clearing focus on a null view with id: " + viewId);
    }

    /**
     * Stores the flag on the controller, which reads it later; nothing else happens in this call.
     */
    @Override
    public void synchronizeToNativeViewHierarchy(boolean enabled) {
        ((io.flutter.plugin.platform.PlatformViewsController) this.delegate).synchronizeToNativeViewHierarchy = enabled;
    }

    /**
     * Forwards each value to the ValueConsumer delegate and returns Unit at once, so collection
     * never suspends here.
     */
    @Override
    public Object emit(Object value, Continuation continuation) {
        ((ValueConsumer) this.delegate).accept(value);
        return Unit.INSTANCE;
    }

    /**
     * Always returns DONT_RETRY to the Loader. A retry, when there is one, is scheduled on the
     * tracker's timer instead, and only a 410 response stops loading for good.
     */
    @Override
    public LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        long retryDelay;
        boolean stopped = false;
        ParsingLoadable loadRecord = (ParsingLoadable) loadable;
        SteeringManifestTracker loadTracker = (SteeringManifestTracker) this.delegate;
        boolean enabled = loadTracker.enabled;
        LoadErrorAction dontRetry = Loader.DONT_RETRY;
        if (!enabled) {
            return dontRetry;
        }
        int responseCode;
        if (error instanceof HttpDataSource.InvalidResponseCodeException) {
            responseCode = ((HttpDataSource.InvalidResponseCodeException) error).responseCode;
        } else {
            // Errors that are not HTTP response-code errors get Integer.MAX_VALUE, so they follow
            // the default path below.
            responseCode = Integer.MAX_VALUE;
        }
        // HTTP 410 releases the loader and clears all pending timer callbacks, including scheduled
        // reloads. The TIME_UNSET delay then marks tracking as stopped.
        if (responseCode == 410) {
            Loader loader = loadTracker.loader;
            loader.getClass();
            loader.release(null);
            HandlerWrapper timedHandler = loadTracker.timer;
            timedHandler.getClass();
            timedHandler.removeCallbacksAndMessages(null);
            retryDelay = C.TIME_UNSET;
        } else {
            retryDelay = 300000L;
            // HTTP 429 honours a numeric Retry-After header given in seconds, so "30" becomes
            // 30000 ms. A non-numeric value, such as a date, is logged and the 300000 ms default
            // is kept.
            if (responseCode == 429) {
                List retryAfter = (List) loadRecord.response.headers.get("Retry-After");
                if (retryAfter != null) {
                    try {
                        retryDelay = Long.parseLong((String) retryAfter.get(0)) * 1000L;
                    } catch (NumberFormatException e) {
                        androidx.media3.common.util.Log.w("SteeringManifestTracker", "Retry-After header string doesn't contain a parsable long");
                    }
                }
            } else {
                // Any other error retries after the last manifest's time to live when one is set,
                // and after 300000 ms otherwise.
                SteeringManifest manifest = loadTracker.lastManifest;
                if (manifest != null) {
                    long refreshInterval = manifest.timeToLiveMs;
                    if (refreshInterval != C.TIME_UNSET) {
                        retryDelay = refreshInterval;
                    }
                }
            }
        }
        // The retry uses a DelayedTask of kind 1, while a successful load schedules kind 0.
        if (retryDelay != C.TIME_UNSET) {
            HandlerWrapper retryHandler = loadTracker.timer;
            retryHandler.getClass();
            DelayedTask delayedTask = new DelayedTask(loadTracker, 1);
            retryHandler.handler.postDelayed(delayedTask, retryDelay);
        }
        if (retryDelay == C.TIME_UNSET) {
            stopped = true;
        }
        // The error is posted to listeners before the load event is reported, and both carry the
        // same stopped flag, which only a 410 sets.
        loadTracker.eventDispatcher.post(new ErrorTask(this, error, stopped));
        LoadEventInfo loadEvent = SteeringManifestTracker.createEvent(loadRecord, elapsedRealtimeMs, loadDurationMs);
        MediaSourceEventListener.EventDispatcher metricsReporter = loadTracker.reporter;
        metricsReporter.getClass();
        metricsReporter.loadError(loadEvent, 8, error, stopped);
        return dontRetry;
    }

    @Override
    public void rejectHybridView(PlatformViewCreationRequest platformViewRequest) {
        // This controller never creates hybrid views of this kind, so every such request throws.
        throw new IllegalStateException("Trying to create an HC++ platform view from within PlatformViewsController1. Request: " + platformViewRequest);
    }

    /**
     * Validates the request first, then refuses when surface control is enabled, then requires a
     * registered factory for the view type.
     */
    @Override
    public void createForPlatformViewLayer(PlatformViewCreationRequest platformViewRequest) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        io.flutter.plugin.platform.PlatformViewsController.ensureValidRequest(controller, platformViewRequest);
        if (controller.flutterJNI.IsSurfaceControlEnabled()) {
            throw new IllegalStateException("Trying to create a Hybrid Composition view with HC++ enabled.");
        }
        io.flutter.plugin.platform.PlatformViewRegistryImpl registry = controller.registry;
        String viewType = platformViewRequest.viewType;
        if (registry.viewFactories.get(viewType) == null) {
            throw new IllegalStateException(TextFormat.concat("Trying to create a platform view of unregistered type: ", viewType));
        }
        throw new ClassCastException();
    }

    /**
     * Checks run in order: duplicate view id, detached texture registry, missing Flutter view,
     * then unregistered view type. The first failure throws an IllegalStateException that includes
     * the view id or type.
     */
    @Override
    public long createForTextureLayer(PlatformViewCreationRequest platformViewRequest) {
        io.flutter.plugin.platform.PlatformViewsController controller = (io.flutter.plugin.platform.PlatformViewsController) this.delegate;
        io.flutter.plugin.platform.PlatformViewsController.ensureValidRequest(controller, platformViewRequest);
        int viewId = platformViewRequest.viewId;
        if (controller.viewWrappers.get(viewId) != null) {
            throw new IllegalStateException(TextFormat.joinInt("Trying to create an already created platform view, view id: ", viewId));
        }
        if (controller.textureRegistry == null) {
            throw new IllegalStateException(TextFormat.joinInt("Texture registry is null. This means that platform views controller was detached, view id: ", viewId));
        }
        if (controller.flutterView == null) {
            throw new IllegalStateException(TextFormat.joinInt("Flutter view is null. This means the platform views controller doesn't have an attached view, view id: ", viewId));
        }
        io.flutter.plugin.platform.PlatformViewRegistryImpl registry = controller.registry;
        String viewType = platformViewRequest.viewType;
        if (registry.viewFactories.get(viewType) == null) {
            throw new IllegalStateException(TextFormat.concat("Trying to create a platform view of unregistered type: ", viewType));
        }
        throw new ClassCastException();
    }

    /**
     * A load start is reported only while the tracker is enabled.
     */
    @Override
    public void onLoadStarted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, int retryCount) {
        ParsingLoadable loadRecord = (ParsingLoadable) loadable;
        SteeringManifestTracker loadTracker = (SteeringManifestTracker) this.delegate;
        if (!loadTracker.enabled) {
            return;
        }
        LoadEventInfo loadEvent = SteeringManifestTracker.createEvent(loadRecord, elapsedRealtimeMs, loadDurationMs);
        MediaSourceEventListener.EventDispatcher metricsReporter = loadTracker.reporter;
        metricsReporter.getClass();
        metricsReporter.loadStarted(loadEvent, 8, retryCount);
    }

    @Override
    public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // Like onLoadStarted, a canceled load is reported only while the tracker is enabled, using
        // the same data type, 8.
        ParsingLoadable loadRecord = (ParsingLoadable) loadable;
        SteeringManifestTracker loadTracker = (SteeringManifestTracker) this.delegate;
        if (!loadTracker.enabled) {
            return;
        }
        LoadEventInfo loadEvent = SteeringManifestTracker.createEvent(loadRecord, elapsedRealtimeMs, loadDurationMs);
        MediaSourceEventListener.EventDispatcher metricsReporter = ((SteeringManifestTracker) this.delegate).reporter;
        metricsReporter.getClass();
        metricsReporter.loadCanceled(loadEvent, 8);
    }

    /**
     * Logs at debug level under the ProfileInstaller tag with a fixed message.
     */
    @Override
    public void logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int resultCode, Object data) {
        String message;
        // Maps each result code to its constant name. Code 9 and any unknown code give an empty
        // message, yet they are still logged and still set as the result code.
        switch (resultCode) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors with data as the Throwable, so data must be a
        // Throwable or null for them; all other codes log at debug level.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e("ProfileInstaller", message, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", message);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(resultCode);
    }
}
