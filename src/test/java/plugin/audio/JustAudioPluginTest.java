/*
 * Drives the audio plug-in the way Dart would, over an in-process messenger that both sides share.
 * Each test attaches the plug-in first, then makes player "a" through the method channel, and
 * checks which channel handlers exist after attaching, after detaching and after the engine is
 * destroyed.
 */
package plugin.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.LocalMessenger;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio plug-in as the engine attaches it, with the test standing in for Dart. */
@RunWith(RobolectricTestRunner.class)
public class JustAudioPluginTest {
    /**
     * The event channel the tests expect for the player made with id "a"; the first test checks
     * that init registers a handler on it.
     */
    private static final String METHODS = "com.example.just_audio.methods";
    private static final String EVENTS = "com.example.just_audio.events.a";

    private final LocalMessenger messenger = new LocalMessenger();
    private final FlutterEngine engine = new FlutterEngine();
    private final FlutterPluginBinding binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(), engine, messenger, new FlutterRenderer());
    private final JustAudioPlugin plugin = new JustAudioPlugin();

    /** Calls the method on the audio channel; returns what came back, "notImplemented" if nothing did. */
    private List<Object> call(String channel, String method, Object arguments) {
        // The assertions read this list right after invokeMethod returns, so they rely on the
        // messenger answering at once; an error reply is stored as a [code, message, details]
        // list.
        List<Object> replies = new ArrayList<>();
        new MethodChannel(messenger, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
            @Override public void success(Object result) { replies.add(result); }
            @Override public void error(String code, String message, Object details) { replies.add(Arrays.asList(code, message, details)); }
            @Override public void notImplemented() { replies.add("notImplemented"); }
        });
        return replies;
    }

    /** Makes player "a" and listens to its events; returns the events Dart receives from then on. */
    private List<Object> listenToPlayer() {
        call(METHODS, "init", Map.of("id", "a"));
        // The listen call on the event channel opens the player's event stream, and the plug-in
        // answers it with a single null success.
        assertEquals(Collections.singletonList(null), call(EVENTS, "listen", null));
        // The stand-in messenger holds one handler per name for both sides, so Dart now takes the
        // name to receive what the plug-in sends on it.
        List<Object> events = new ArrayList<>();
        messenger.setMessageHandler(EVENTS, (message, reply) -> events.add(message));
        return events;
    }

    @Test
    public void attachAnswersCallsOnTheMethodChannel() {
        plugin.onAttachedToEngine(binding);

        assertEquals(Collections.singletonList(null), call(METHODS, "init", Map.of("id", "a")));
        assertTrue(messenger.hasHandler(EVENTS));
        // The plug-in answers play on the shared method channel with notImplemented, even for a
        // player that exists.
        assertEquals(Collections.singletonList("notImplemented"), call(METHODS, "play", Map.of("id", "a")));
    }

    @Test
    public void detachEndsThePlayersAndClearsTheChannel() {
        plugin.onAttachedToEngine(binding);
        // Leaves player "a" with an open event stream, so detaching has a listening player to end.
        listenToPlayer();

        plugin.onDetachedFromEngine(binding);

        // Detaching must remove both the player's event handler and the plug-in's method handler.
        assertFalse(messenger.hasHandler(EVENTS));
        assertFalse(messenger.hasHandler(METHODS));
    }

    @Test
    public void engineDestructionEndsThePlayersThroughTheDisposer() {
        plugin.onAttachedToEngine(binding);
        listenToPlayer();

        // No onDetachedFromEngine call is made here, yet destroying the engine must still remove
        // the player's event handler.
        engine.destroy();

        assertFalse(messenger.hasHandler(EVENTS));
    }
}
