package host;

import android.os.Handler;
import android.os.Looper;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's messenger: delivers messages in-process to the handler set on
 * the channel, on the main thread as the engine does. Both sides use it: the plug-ins register
 * their host channels, and the Dart side (a test or the example) registers the channels on which
 * the plug-ins send events. A message to a channel with no handler gets a null reply.
 */
public final class LocalMessenger implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        Runnable delivery = () -> {
            BinaryMessageHandler handler = handlers.get(channel);
            BinaryReply reply = callback != null ? callback : r -> { };
            if (handler == null) {
                reply.reply(null);
            } else {
                handler.onMessage(message, reply);
            }
        };
        // On the main thread the handler runs, and may reply, before send returns; the engine
        // hands the message to Dart and replies later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            delivery.run();
        } else {
            main.post(delivery);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Whether a handler is set on the channel. */
    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }
}
