package events;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import messaging.Subscription;

/**
 * Stand-in for Flutter's EventChannel, merged with its incoming stream-request handler. As the
 * channel, value is the name and messenger the messenger; as the request handler, value holds the
 * active Subscription and parent is the channel. Dart's listen and cancel arrive as method calls.
 */
public final class EventStream {
    public final Object messenger;
    public final Object value;
    public final Object parent;
    public final StreamHandler handler;

    public EventStream(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.value = name;
        this.parent = null;
        this.handler = null;
    }

    private EventStream(EventStream channel, StreamHandler handler) {
        this.messenger = null;
        this.value = new AtomicReference<Subscription>();
        this.parent = channel;
        this.handler = handler;
    }

    /** setStreamHandler; null unregisters the channel. */
    public void setHandler(StreamHandler handler) {
        EventStream requests = handler == null ? null : new EventStream(this, handler);
        ((BinaryMessenger) messenger).setMessageHandler((String) value, requests == null ? null : requests::onRequest);
    }

    private void onRequest(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        MethodCall call = MethodChannel.decodeCall(message);
        AtomicReference<Subscription> active = (AtomicReference<Subscription>) value;
        if ("listen".equals(call.method)) {
            Subscription sink = new Subscription(this);
            active.set(sink);
            handler.onListen(call.arguments, sink);
        } else if ("cancel".equals(call.method)) {
            active.set(null);
            handler.onCancel(call.arguments);
        } else {
            reply.reply(null);
            return;
        }
        reply.reply(MethodChannel.encodeSuccess(null));
    }

    /** Stand-in for EventChannel.StreamHandler. */
    public interface StreamHandler {
        void onListen(Object arguments, Subscription events);

        void onCancel(Object arguments);
    }
}
