package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;
import messaging.Subscription;

/**
 * Stand-in for Flutter's EventChannel, merged with its incoming stream-request handler. As the
 * channel, value is the name and messenger the messenger; as the request handler, value holds the
 * active Subscription and parent is the channel. Dart's listen and cancel arrive as method calls.
 */
public final class EventChannel {
    public final Object messenger;
    public final Object value;
    public final Object parent;
    public final StreamHandler handler;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.value = name;
        this.parent = null;
        this.handler = null;
    }

    private EventChannel(EventChannel channel, StreamHandler handler) {
        this.messenger = null;
        this.value = new AtomicReference<Subscription>();
        this.parent = channel;
        this.handler = handler;
    }

    /** null unregisters the channel. */
    public void setStreamHandler(StreamHandler handler) {
        EventChannel requests = handler == null ? null : new EventChannel(this, handler);
        ((BinaryMessenger) messenger).setMessageHandler((String) value, requests == null ? null : requests::onRequest);
    }

    private void onRequest(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        MethodCall call = MethodChannel.decodeCall(message);
        AtomicReference<Subscription> active = (AtomicReference<Subscription>) value;
        if ("listen".equals(call.method)) {
            Subscription sink = new Subscription(this);
            // A previous stream is replaced without onCancel, and an exception from onListen
            // propagates; Flutter cancels the old stream first and replies an error envelope.
            active.set(sink);
            handler.onListen(call.arguments, sink);
        } else if ("cancel".equals(call.method)) {
            // Replies success even with no active stream, where Flutter replies an error.
            active.set(null);
            handler.onCancel(call.arguments);
        } else {
            reply.reply(null);
            return;
        }
        reply.reply(MethodChannel.encodeSuccess(null));
    }

    /** Stand-in for EventChannel.StreamHandler; the sink it gets on listen is the channel's own Subscription. */
    public interface StreamHandler {
        void onListen(Object arguments, Subscription events);

        void onCancel(Object arguments);
    }

    /** Stand-in for EventChannel.EventSink: the sending side, one event to Dart. */
    public interface EventSink {
        void success(Object event);
    }
}
