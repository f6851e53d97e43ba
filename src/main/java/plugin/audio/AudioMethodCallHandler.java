/*
 * Tracks audio players by the string id Dart sends, with one PlaybackHost each. A player's
 * lifetime is tied to its event channel: the channel is created with the player and cancelled when
 * the player is removed or when the whole handler is disposed.
 */
package plugin.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * Answers the calls on the audio method channel. "init" {id} makes a player with its own event
 * stream, "disposePlayer" {id} ends it; dispose() ends them all.
 */
public final class AudioMethodCallHandler implements MethodChannel.MethodCallHandler {
    public final Context context;
    public final BinaryMessenger messenger;
    public final Map<String, PlaybackHost> players = new HashMap<>();

    public AudioMethodCallHandler(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The id is read before the method is checked, so every call on this channel must carry a
        // map of arguments.
        String id = (String) ((Map<?, ?>) call.arguments).get("id");
        switch (call.method) {
            case "init":
                players.put(id, new PlaybackHost(new Handler(Looper.getMainLooper()),
                        new PlayerEventChannel(messenger, "com.example.just_audio.events." + id)));
                result.success(null);
                return;
            case "disposePlayer":
                PlaybackHost host = players.remove(id);
                // An unknown id is not an error, and the call still succeeds.
                if (host != null) {
                    host.events.cancel();
                }
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    /** dispose: ends every player's event stream. */
    public void dispose() {
        // Each channel is cancelled before the map is emptied, so no host is dropped with its
        // stream still open.
        for (PlaybackHost host : players.values()) {
            host.events.cancel();
        }
        players.clear();
    }
}
