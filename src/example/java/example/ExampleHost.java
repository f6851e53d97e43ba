package example;

import android.app.Application;
import channels.MethodChannel;
import embedding.Engine;
import host.LocalMessenger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import plugin.audio.JustAudioPlugin;

/**
 * The host's part, as the Flutter engine and the Dart side would play it: builds the binding,
 * attaches the plug-ins, sends each call of the input file on its channel and prints every reply
 * and every event the plug-ins send back. Run with -Dexample.input=FILE (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private final LocalMessenger messenger = new LocalMessenger();
    private final Engine engine = new Engine();
    private l2.a_2 binding;
    private JustAudioPlugin audio;

    @Test
    public void run() throws Exception {
        String input = System.getProperty("example.input");
        if (input == null) {
            throw new IllegalArgumentException("Give the input file with -Dexample.input=FILE");
        }
        for (String line : Files.readAllLines(Paths.get(input))) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            call(words);
            ShadowLooper.idleMainLooper();
        }
    }

    private void call(String[] words) {
        switch (words[0]) {
            case "attach":
                Application context = RuntimeEnvironment.getApplication();
                binding = new l2.a_2(context, messenger, new io.flutter.embedding.engine.renderer.j_2(), engine);
                binding.d.releaseListener = texture -> System.out.println("  texture " + texture.a + " released");
                audio = new JustAudioPlugin();
                audio.onAttachedToEngine(binding);
                System.out.println("  attached");
                break;
            case "detach":
                audio.onDetachedFromEngine(binding);
                System.out.println("  detached");
                break;
            case "destroy-engine":
                engine.destroy();
                System.out.println("  engine destroyed");
                break;
            case "audio":
                audioCall(words);
                break;
            default:
                throw new IllegalArgumentException("unknown call: " + words[0]);
        }
    }

    /** audio METHOD [key=value ...]: a method call on the audio plug-in's channel. */
    private void audioCall(String[] words) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            arguments.put(pair[0], pair[1]);
        }
        new MethodChannel(messenger, "com.example.just_audio.methods").invokeMethod(words[1], arguments, printer(words[1]));
        String id = (String) arguments.get("id");
        if ("init".equals(words[1]) && id != null) {
            // Dart listens on the new player's event stream and takes its name to receive the events.
            String events = "com.example.just_audio.events." + id;
            new MethodChannel(messenger, events).invokeMethod("listen", null, printer("listen"));
            messenger.setMessageHandler(events, (message, reply) ->
                    System.out.println("  event on " + events + ": " + (message == null ? "end of stream (disposed)" : "event")));
        }
    }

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
