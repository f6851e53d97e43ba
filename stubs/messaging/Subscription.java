package messaging;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Stand-in for the event sink Flutter's EventChannel hands to its stream handler on listen. */
public final class Subscription implements EventChannel.EventSink {
    /** The request handler whose active sink this is; its parent is the channel. */
    public final EventChannel channel;
    /** Set once the stream has ended. */
    public final AtomicBoolean done = new AtomicBoolean();

    public Subscription(EventChannel channel) {
        this.channel = channel;
    }

    /** Sends one event as a success envelope, unless the stream ended or a newer listen replaced this sink. */
    @Override
    public void success(Object event) {
        if (done.get() || ((AtomicReference<?>) channel.value).get() != this) {
            return;
        }
        EventChannel parent = (EventChannel) channel.parent;
        ((BinaryMessenger) parent.messenger).send((String) parent.value, MethodChannel.encodeSuccess(event), null);
    }
}
