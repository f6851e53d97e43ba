/*
 * Drives the plug-ins from a text script under Robolectric, playing both the Flutter engine and
 * the Dart side. run reads the file named by the example.input property, strips # comments and
 * blank lines, and hands each line's words to call. call either changes host state (attach,
 * activity, audio focus, decoders, an http server) or sends a message through send or the audio
 * method channel. create stores a player's channel suffix in players and listens on its event
 * channels; their state events keep sessions current, and later NAME OP lines look up both to
 * build the command. Between lines the main looper is idled and new focus requests are recorded,
 * so focus changes reach only listeners the plug-in registered.
 */
package example;

import android.app.Application;
import host.LocalMessenger;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import plugin.audio.JustAudioPlugin;
import app.bridge2.*;
import app.player.PlayerPlugin;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import java.util.Arrays;
import java.util.HashMap;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import unnamed.PlayerMessageCodec;

/**
 * The host's part, as the Flutter engine and the Dart side would play it: builds the binding,
 * attaches the plug-ins, sends each call of the input file on its channel and prints every reply
 * and every event the plug-ins send back. Run with -Dexample.input=FILE (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealTimeAudioTrack.class)
public class ExampleHost {
    /**
     * One in-process messenger shared by the binding, both plug-ins and every channel the script
     * opens, so messages from either side meet here.
     */
    private final LocalMessenger messenger = new LocalMessenger();
    /**
     * Handed to the binding at attach; destroy-engine destroys it without detaching the plug-ins
     * first.
     */
    private final FlutterEngine engine = new FlutterEngine();
    /**
     * Built by attach and handed back unchanged at detach, so a script must attach before it
     * detaches or sends any plug-in call.
     */
    private FlutterPlugin.FlutterPluginBinding binding;
    private JustAudioPlugin audio;
    private PlayerPlugin player;
    private Activity activity;
    /** Each created player's channel suffix and its current session, by the name the input gives it. */
    private final Map<String, String> players = new LinkedHashMap<>();
    /**
     * Filled only by state events that carry a session id; playerCall uses "none" until one
     * arrives.
     */
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * Numbers load requests across all players, pre-incremented: the first load of any player is
     * load-1, the next load-2.
     */
    private int loads;
    /** The event channels of the audio players made. */
    private final List<String> audioEvents = new java.util.ArrayList<>();
    /** The listeners of the focus requests the plug-in made and has not given up. */
    private final java.util.Set<AudioManager.OnAudioFocusChangeListener> focusListeners = new java.util.LinkedHashSet<>();
    /**
     * The last request and abandon seen, compared by identity so each new one the shadow reports
     * is counted once.
     */
    private ShadowAudioManager.AudioFocusRequest lastFocusRequest;
    private AudioManager.OnAudioFocusChangeListener lastAbandoned;
    /** The base URL of the files the example serves over http, once `serve` has started it. */
    private static String served = "";

    @Test
    public void run() throws Exception {
        String input = System.getProperty("example.input");
        if (input == null) {
            throw new IllegalArgumentException("Give the input file with -Dexample.input=FILE");
        }
        for (String line : Files.readAllLines(Paths.get(input))) {
            // Everything from # to the end of the line is dropped, so "p1 play   # start" becomes
            // "p1 play".
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // Splits on runs of whitespace, so extra spaces between words give no empty words.
            String[] words = line.split("\\s+");
            call(words);
            // Lets the events the call caused arrive before the next line.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                sleep(1);
                // Checked every round because the shadow holds only its latest request; a request
                // made and replaced between two checks is not recorded.
                recordFocusRequests();
            }
        }
    }

    private void call(String[] words) {
        // The first word picks the action; any word not listed here must be a name given to
        // create, else the line fails.
        switch (words[0]) {
            case "attach":
                Application context = RuntimeEnvironment.getApplication();
                // The binding joins the application context, the engine and the shared messenger;
                // the renderer's release listener prints the id of each texture released.
                binding = new FlutterPlugin.FlutterPluginBinding(context, engine, messenger, new FlutterRenderer());
                ((FlutterRenderer) binding.getTextureRegistry()).releaseListener = texture -> System.out.println("  texture " + texture.id() + " released");
                audio = new JustAudioPlugin();
                audio.onAttachedToEngine(binding);
                player = new PlayerPlugin();
                player.onAttachedToEngine(binding);
                System.out.println("  attached");
                break;
            case "detach":
                // Both plug-ins detach from the binding they were attached with, so attach must
                // have run first.
                audio.onDetachedFromEngine(binding);
                player.onDetachedFromEngine(binding);
                // An audio player's cancelled event stream takes its handler off the channel.
                audioEvents.forEach(events -> System.out.println("  " + events + (messenger.hasHandler(events) ? " still handled" : " has no handler")));
                System.out.println("  detached");
                break;
            case "destroy-engine":
                engine.destroy();
                System.out.println("  engine destroyed");
                break;
            case "audio":
                audioCall(words);
                break;
            case "create":
                // create NAME sends schema major 2; create NAME 3 sends 3.
                create(words[1], words.length > 2 ? Long.parseLong(words[2]) : 2);
                break;
            case "activity":
                // The host's activity: its start and stop reach the plug-in's lifecycle callbacks.
                if (activity == null) {
                    // Built once and reused, so every start and stop reaches the plug-in with the
                    // same activity.
                    activity = Robolectric.buildActivity(Activity.class).get();
                }
                if (words[1].equals("start")) {
                    player.onActivityStarted(activity);
                } else {
                    player.onActivityStopped(activity);
                }
                break;
            case "trim":
                player.onTrimMemory(Integer.parseInt(words[1]));
                break;
            case "lowmemory":
                player.onLowMemory();
                break;
            case "configuration":
                // A fresh default Configuration; the script cannot choose its values.
                player.onConfigurationChanged(new Configuration());
                break;
            case "wait":
                // The engines work on their own threads, so the time passes for real as well.
                for (long waited = 0; waited < Long.parseLong(words[1]); waited += 10) {
                    java.util.concurrent.locks.LockSupport.parkNanos(10_000_000L);
                    ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                }
                break;
            case "decoder":
                // Only the exact word software gives a software decoder; any other third word
                // gives a hardware one.
                registerDecoder(words[1], words.length > 2 && words[2].equals("software"));
                break;
            case "serve":
                // The drop count is the fourth word, as in serve DIR flaky 2; with fewer words no
                // connection is dropped.
                serve(words[1], words.length > 3 ? Integer.parseInt(words[3]) : 0);
                break;
            case "focus":
                // The system tells the listeners of the plug-in's focus requests of a change.
                for (AudioManager.OnAudioFocusChangeListener listener : new java.util.ArrayList<>(focusListeners)) {
                    // The script's integer is passed on unchanged as the focus change code.
                    listener.onAudioFocusChange(Integer.parseInt(words[1]));
                }
                System.out.println("  focus change " + words[1] + " told to " + focusListeners.size() + " listener(s)");
                break;
            case "noisy":
                // Sent as a real broadcast through the application, so it reaches only receivers
                // registered there.
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
                System.out.println("  audio becoming noisy sent");
                break;
            default:
                if (!players.containsKey(words[0])) {
                    throw new IllegalArgumentException("unknown call: " + words[0]);
                }
                playerCall(words[0], words);
        }
    }

    /** create NAME [SCHEMA]: createPlayer, then Dart listens to the new player's events. */
    private void create(String name, long schemaMajor) {
        // The schema major comes from the script; the player options are fixed for every create.
        Object reply = send(ChannelSetup.CREATE_PLAYER, new CreateRequest(schemaMajor,
                new AndroidPlayerOptionsMessage(DecoderPolicy.HARDWARE_PREFERRED, PlaybackOwner.PLUGIN_MANAGED_MEDIA_PLAYBACK, 250)));
        System.out.println("  createPlayer reply: " + reply);
        // An error reply, or any reply whose first element is not a CreateReply, leaves the name
        // unregistered, so later lines naming it fail as unknown calls.
        if (!(reply instanceof List) || !(((List<?>) reply).get(0) instanceof CreateReply)) {
            return;
        }
        String suffix = ((CreateReply) ((List<?>) reply).get(0)).channelSuffix;
        players.put(name, suffix);
        // Each event kind gets its own handler on a name ending in this player's suffix, so two
        // players' events stay apart.
        for (String event : new String[] {"onState", "onStateDelta", "onFirstFrame", "onPlaybackFailed", "onRetryScheduled", "onEngineChanged"}) {
            String channel = "dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi." + event + "." + suffix;
            new BasicMessageChannel<>(messenger, channel, new PlayerMessageCodec(1)).setMessageHandler((message, reply2) -> {
                Object value = ((List<?>) message).get(0);
                // Any state event with a session id replaces the stored one, so later commands
                // target the newest session.
                if (value instanceof AndroidStateMessage && ((AndroidStateMessage) value).sessionId != null) {
                    sessions.put(name, ((AndroidStateMessage) value).sessionId);
                }
                System.out.println("  event " + channel + ": " + value);
                // Each event is acknowledged with an empty list.
                reply2.reply(new java.util.ArrayList<>());
            });
        }
    }

    /** NAME OP [ARGS]: one of the player's host API operations, its argument built from ARGS. */
    private void playerCall(String name, String[] words) {
        String op = words[1];
        // Read once per call, so a command carries the session known when its line runs.
        String session = sessions.getOrDefault(name, "none");
        Object argument;
        switch (op) {
            // These operations send no argument, which send turns into an empty list.
            case "attach":
            case "dispose":
            case "stop":
                argument = null;
                break;
            case "play":
            case "pause":
            case "seekToLiveEdge":
                argument = new AndroidSessionCommand(session);
                break;
            case "setVolume":
                argument = Double.parseDouble(words[2]);
                break;
            case "setPlaybackSpeed":
                argument = new AndroidSpeedCommand(session, Double.parseDouble(words[2]));
                break;
            case "seekTo":
                argument = new AndroidSeekCommand(session, Long.parseLong(words[2]));
                break;
            case "selectAudioTrack":
                argument = new TrackCommand(session, words[2]);
                break;
            case "setVideoConstraints":
                // Only width and height come from the script, as in p1 setVideoConstraints 1280
                // 720; the third value is always null.
                argument = new VideoConstraintsCommand(session, new VideoConstraintsMessage(Long.parseLong(words[2]), Long.parseLong(words[3]), null));
                break;
            case "load":
                argument = new LoadRequestMessage("load-" + ++loads, source(words), loadInfo(words));
                break;
            case "assess":
                argument = new AndroidAssessRequest(source(words), loadInfo(words));
                break;
            default:
                throw new IllegalArgumentException("unknown operation: " + op);
        }
        // The host API channel name ends in the player's suffix, so the call reaches only that
        // player.
        String channel = "dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi." + op + "." + players.get(name);
        Object reply = send(channel, argument);
        // A null reply is reported as no handler on the channel; send's "pending" means no reply
        // came within 10 s.
        System.out.println("  " + op + " reply: " + (reply == null ? "none (no handler on " + channel + ")" : reply));
    }

    /** The source of a load or assess: its locator (a path or URL, or "-" for an empty one), "live" and "hls" as flags. */
    private static AndroidSourceMessage source(String[] words) {
        String locator = words.length > 2 && !words[2].equals("-") ? words[2].replace("@", served) : "";
        List<String> flags = Arrays.asList(words);
        SourceKind kind = locator.contains("://") && !locator.startsWith("content:") && !locator.startsWith("file:") ? SourceKind.NETWORK
                : locator.startsWith("content:") ? SourceKind.CONTENT : SourceKind.FILE;
        // The flags are searched across every word of the line, name and operation included; a
        // .m3u8 ending selects HLS even without the hls flag.
        return new AndroidSourceMessage(kind, locator, flags.contains("live") ? PositionMode.LIVE : PositionMode.ON_DEMAND,
                flags.contains("hls") || locator.endsWith(".m3u8") ? SourceFormat.HLS : SourceFormat.AUTOMATIC, null,
                // "managed": a MANAGED network policy, so the FFmpeg engine's client retries.
                flags.contains("managed") ? new NetworkPolicyMessage(NetworkPolicyKind.MANAGED, null, null, 3L, 200L, null, null) : null);
    }

    /** Load options: "bounded" asks for the BOUNDED latency policy, "hardware" for a hardware decoder, "from=MS" a start position. */
    private static LoadInfo loadInfo(String[] words) {
        List<String> flags = Arrays.asList(words);
        // The first from= word wins, so "from=1500" gives 1500; without one the start position
        // stays null.
        Long from = flags.stream().filter(w -> w.startsWith("from=")).map(w -> Long.valueOf(w.substring(5))).findFirst().orElse(null);
        return new LoadInfo(false, from, new BufferStrategyMessage(flags.contains("bounded") ? LatencyPolicy.BOUNDED : LatencyPolicy.AUTOMATIC, null, null, null),
                new VideoConstraintsMessage(null, null, null), flags.contains("hardware") ? DecoderPolicy.HARDWARE_REQUIRED : null);
    }

    /**
     * serve DIR [flaky N]: an http server on 127.0.0.1 serves DIR's files, byte ranges included; "@" in a locator stands for it.
     * flaky N drops the first N connections of the FFmpeg engine's own client (okhttp); media3's probe goes through FFmpeg.
     */
    private static void serve(String dir, int flaky) {
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        java.util.concurrent.atomic.AtomicInteger dropped = new java.util.concurrent.atomic.AtomicInteger();
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                // Only requests whose User-Agent starts with okhttp/ are counted; with flaky 2 the
                // first two are cut off after their request and every later one is served. A
                // missing header becomes "null" and is never counted.
                if (String.valueOf(request.getHeader("User-Agent")).startsWith("okhttp/") && dropped.getAndIncrement() < flaky) {
                    System.out.println("  connection " + dropped.get() + " of the engine's client dropped");
                    return new okhttp3.mockwebserver.MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
                // The request path is looked up under DIR; a missing file, or a directory, gets
                // 404.
                java.io.File file = new java.io.File(dir, request.getRequestUrl().encodedPath());
                if (!file.isFile()) {
                    return new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
                }
                try {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    String range = request.getHeader("Range");
                    okhttp3.mockwebserver.MockResponse response = new okhttp3.mockwebserver.MockResponse().addHeader("Accept-Ranges", "bytes");
                    // Without a bytes= range the whole file goes back with status 200.
                    if (range == null || !range.startsWith("bytes=")) {
                        return response.setBody(new okio.Buffer().write(bytes));
                    }
                    // For "bytes=100-199" of a 1000-byte file: start 100, end 199, Content-Range
                    // "bytes 100-199/1000" and 100 bytes of body; "bytes=100-" ends at byte 999.
                    String[] bounds = range.substring(6).split("-", -1);
                    int start = Integer.parseInt(bounds[0]);
                    int end = bounds[1].isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1]), bytes.length - 1);
                    return response.setResponseCode(206).addHeader("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length)
                            .setBody(new okio.Buffer().write(bytes, start, end - start + 1));
                } catch (java.io.IOException e) {
                    return new okhttp3.mockwebserver.MockResponse().setResponseCode(500);
                }
            }
        });
        try {
            // Port 0 lets the system pick a free port, which served then reads back.
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // Static, so the static source method can substitute it for "@" in later locators.
        served = "http://127.0.0.1:" + server.getPort();
        System.out.println("  serving " + dir + " at " + served);
    }

    /** Robolectric's AudioManager keeps only the last focus request and abandon; each new one is noted here. */
    private void recordFocusRequests() {
        // The application's AudioManager is the same one the plug-in calls, so its shadow sees the
        // plug-in's requests.
        ShadowAudioManager audio = Shadows.shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        if (audio.getLastAudioFocusRequest() != lastFocusRequest) {
            lastFocusRequest = audio.getLastAudioFocusRequest();
            // A set, so a listener requested twice is told of a change once.
            focusListeners.add(lastFocusRequest.listener);
        }
        if (audio.getLastAbandonedAudioFocusListener() != lastAbandoned) {
            lastAbandoned = audio.getLastAbandonedAudioFocusListener();
            focusListeners.remove(lastAbandoned);
        }
    }

    /** decoder MIME [software]: the device gets a hardware decoder for the MIME type, or a software one. */
    private static void registerDecoder(String mime, boolean software) {
        MediaCodecInfo.CodecProfileLevel[] none = new MediaCodecInfo.CodecProfileLevel[0];
        // For "video/avc" the codec is named example.video.avc, or example.sw.video.avc when
        // software; no profile levels are declared.
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(mime, 1920, 1080)).setProfileLevels(none);
        if (mime.startsWith("audio/")) {
            // An audio MIME type replaces the 1920x1080 video format with a 48000 Hz two-channel
            // one and gets no colour formats.
            capabilities.setMediaFormat(MediaFormat.createAudioFormat(mime, 48000, 2));
        } else {
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("example." + (software ? "sw." : "") + mime.replace('/', '.'))
                .setIsEncoder(false).setIsHardwareAccelerated(!software).setIsSoftwareOnly(software).setCapabilities(capabilities.build()).build());
        System.out.println("  " + (software ? "software " : "") + "decoder for " + mime + " registered");
    }

    /** Sends one message on a channel with the plug-in's codec and returns the reply. */
    private Object send(String channel, Object argument) {
        List<Object> replies = new java.util.ArrayList<>();
        // The argument goes as a one-element list, or as an empty list when there is none.
        new BasicMessageChannel<>(messenger, channel, new PlayerMessageCodec(1)).send(argument == null ? new java.util.ArrayList<>() : Arrays.asList(argument), replies::add);
        // The engines work on their own threads: the main looper runs until the reply comes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (replies.isEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            sleep(5);
        }
        // When no reply comes before the deadline, the string "pending" is returned in its place.
        return replies.isEmpty() ? "pending" : replies.get(0);
    }

    /** audio METHOD [key=value ...]: a method call on the audio plug-in's channel. */
    private void audioCall(String[] words) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Each word after the method name is split at its first "=", so "audio init id=p1" gives
        // {id: "p1"}; values stay strings.
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            arguments.put(pair[0], pair[1]);
        }
        new MethodChannel(messenger, "com.example.just_audio.methods").invokeMethod(words[1], arguments, printer(words[1]));
        String id = (String) arguments.get("id");
        if ("init".equals(words[1]) && id != null) {
            // Dart listens on the new player's event stream and takes its name to receive the events.
            String events = "com.example.just_audio.events." + id;
            audioEvents.add(events);
            // The listen call and the handler both use the name recorded in audioEvents, which
            // detach later checks for a handler.
            new MethodChannel(messenger, events).invokeMethod("listen", null, printer("listen"));
            messenger.setMessageHandler(events, (message, reply) ->
                    System.out.println("  event on " + events));
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the interruption stays visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Builds a result callback that prints success, error or not-implemented under the method's
     * name.
     */
    private static MethodChannel.Result printer(String method) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("  " + method + " reply: " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println("  " + method + " error: " + code + " " + message + " " + details);
            }

            @Override
            public void notImplemented() {
                System.out.println("  " + method + ": not handled");
            }
        };
    }

}
