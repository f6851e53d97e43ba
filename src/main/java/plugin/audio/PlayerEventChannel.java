/*
 * Forwards one player's events to Dart through the subscription currently stored in sink. The
 * constructor registers a HandlerAdapter of kind 22 on a new EventChannel; that adapter sets sink
 * when Dart listens and clears it when Dart cancels. cancel() unregisters the channel's message
 * handler from the messenger.
 */
package plugin.audio;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import messaging.Subscription;

import support.HandlerAdapter;

/** One player's event channel to Dart: events go to the sink Dart's listen set up. */
public final class PlayerEventChannel implements EventChannel.EventSink {

    /**
     * Null until Dart listens and null again after Dart cancels; HandlerAdapter writes it.
     */
    public Subscription sink;

    public PlayerEventChannel(BinaryMessenger messenger, String channelName) {
        new EventChannel(messenger, channelName).setStreamHandler(
                new HandlerAdapter(22, this));
    }

    @Override
    public void success(Object message) {
        // Messages that arrive while no subscription is set are dropped.
        if (sink != null) {
            sink.success(message);
        }
    }

    /**
     * Calling cancel again, or with no subscription set, does nothing.
     */
    public void cancel() {
        // Read once into a local, so the checks and the removal all act on the same subscription
        // even if the field changes.
        Subscription current = sink;
        if (current != null) {
            EventChannel channel = current.channel;
            // Only the first cancel of the active subscription removes the platform handler.
            if (!current.done.getAndSet(true) && ((AtomicReference) channel.value).get() == current) {
                // The identity check leaves a newer subscription on the same channel registered.
                EventChannel parent = (EventChannel) channel.parent;
                ((BinaryMessenger) parent.messenger).setMessageHandler((String) parent.value, null);
            }
        }
    }
}
