package plugin.audio;

import java.util.concurrent.atomic.AtomicReference;

import events.EventStream;

import io.flutter.plugin.common.BinaryMessenger;

import messaging.MessageListener;
import messaging.Subscription;

import support.HandlerAdapter;

/** One player's event channel to Dart: events go to the sink Dart's listen set up. */
public final class PlayerEventChannel implements MessageListener {

    public Subscription sink;

    public PlayerEventChannel(BinaryMessenger messenger, String channelName) {
        new EventStream(messenger, channelName).setHandler(
                new HandlerAdapter(22, this));
    }

    @Override
    public void onMessage(Object message) {
        // Messages that arrive while no subscription is set are dropped.
        if (sink != null) {
            sink.deliver(message);
        }
    }

    public void cancel() {
        // Read once into a local, so the checks and the removal all act on the same subscription
        // even if the field changes.
        Subscription current = sink;
        if (current != null) {
            EventStream channel = current.channel;
            // Only the first cancel of the active subscription removes the platform handler.
            if (!current.done.getAndSet(true) && ((AtomicReference) channel.value).get() == current) {
                // The identity check leaves a newer subscription on the same channel registered.
                EventStream parent = (EventStream) channel.parent;
                ((BinaryMessenger) parent.messenger).setMessageHandler((String) parent.value, null);
            }
        }
    }
}
