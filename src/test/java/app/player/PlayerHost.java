/*
 * Stands in for both the Flutter engine and the Dart side so the player tests can reach
 * PlayerPlugin without a device. A LocalMessenger carries binary messages: call sends a message
 * the way Dart would and runs the main looper until the reply arrives, and createListening makes a
 * player and installs Dart-side handlers for its event channels. Events land in two parallel
 * lists, with an identity map recording which player each message came from. attach must run
 * before any call, since it registers the plug-in's handlers on the messenger.
 */
package app.player;

import android.app.Application;
import app.bridge2.AndroidPlayerOptionsMessage;
import app.bridge2.ChannelSetup;
import app.bridge2.CreateReply;
import app.bridge2.CreateRequest;
import app.bridge2.DecoderPolicy;
import app.bridge2.PlaybackOwner;
import host.LocalMessenger;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BasicMessageChannel;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PlayerMessageCodec;

/** The host's and Dart's part for the player tests: the binding, the plug-in, calls and events. */
final class PlayerHost {
    static final String CLIP = "src/test/resources/media/clip.mp4";
    static final String HOST_API = "dev.flutter.pigeon.yl_player_android.AndroidPlayerHostApi.";
    static final String FLUTTER_API = "dev.flutter.pigeon.yl_player_android.AndroidPlayerFlutterApi.";
    /**
     * One Flutter-side channel per event name is opened for each player created with
     * createListening.
     */
    static final String[] EVENTS = {"onState", "onStateDelta", "onFirstFrame", "onPlaybackFailed", "onRetryScheduled", "onEngineChanged"};

    final LocalMessenger messenger = new LocalMessenger();
    final FlutterRenderer textures = new FlutterRenderer();
    final FlutterPlugin.FlutterPluginBinding binding;
    final PlayerPlugin plugin = new PlayerPlugin();
    /** Every event Dart received, as "method: message". */
    final List<String> events = new ArrayList<>();
    /**
     * Kept in step with events, so one index finds both the method name and its message.
     */
    final List<Object> eventMessages = new ArrayList<>();
    /** The player each event message came from. */
    final java.util.IdentityHashMap<Object, String> eventSuffixes = new java.util.IdentityHashMap<>();
    /** What Dart answers an event with. */
    Object eventReply = new ArrayList<>();

    PlayerHost() {
        Application context = RuntimeEnvironment.getApplication();
        binding = new FlutterPlugin.FlutterPluginBinding(context, new FlutterEngine(), messenger, textures);
    }

    PlayerHost attach() {
        plugin.onAttachedToEngine(binding);
        return this;
    }

    /** Sends a message on a channel as Dart does and returns the reply once the main looper is idle. */
    Object call(String channel, Object... arguments) {
        List<Object> replies = new ArrayList<>();
        // Arguments go over the channel as a single list, matching how the plug-in decodes calls.
        new BasicMessageChannel<>(messenger, channel, new PlayerMessageCodec(1)).send(java.util.Arrays.asList(arguments), replies::add);
        // The engines work on their own threads, so the reply may take a while.
        idleUntil(() -> !replies.isEmpty(), 10_000);
        // The "no reply" string stands in when nothing arrives within ten seconds.
        return replies.isEmpty() ? "no reply" : replies.get(0);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static void idleUntil(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        do {
            // Running the main looper delivers replies and events the engine threads posted to it.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and gives up without checking the condition again.
                return;
            }
        } while (System.currentTimeMillis() < deadline);
    }

    Object create(long schemaMajor) {
        return call(ChannelSetup.CREATE_PLAYER, new CreateRequest(schemaMajor,
                new AndroidPlayerOptionsMessage(DecoderPolicy.HARDWARE_PREFERRED, PlaybackOwner.PLUGIN_MANAGED_MEDIA_PLAYBACK, 250)));
    }

    /** Creates a player and listens to its events as Dart would. */
    CreateReply createListening() {
        // Asks for schema 2; the first element of the reply list is the CreateReply.
        CreateReply reply = (CreateReply) ((List<?>) create(2)).get(0);
        for (String event : EVENTS) {
            new BasicMessageChannel<>(messenger, FLUTTER_API + event + "." + reply.channelSuffix, new PlayerMessageCodec(1)).setMessageHandler((message, r) -> {
                events.add(event);
                eventMessages.add(((List<?>) message).get(0));
                eventSuffixes.put(((List<?>) message).get(0), reply.channelSuffix);
                // Every event is answered, with eventReply, so the plug-in's send completes.
                r.reply(eventReply);
            });
        }
        return reply;
    }

    String suffixOf(Object eventMessage) {
        return eventSuffixes.get(eventMessage);
    }

    Object op(CreateReply player, String op, Object... arguments) {
        // Each host operation has its own channel: the host API prefix, the operation name, and
        // the player's suffix.
        return call(HOST_API + op + "." + player.channelSuffix, arguments);
    }
}
