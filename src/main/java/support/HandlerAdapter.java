/*
 * Routes EventChannel listen and cancel calls to a target chosen by kind. For kind 22 the target
 * is a PlayerEventChannel, and the adapter sets and clears its sink field. Any other kind ignores
 * both calls.
 */
package support;

import io.flutter.plugin.common.EventChannel;

import messaging.Subscription;

import plugin.audio.PlayerEventChannel;

/** Stream handler merged from several; kind says whose. */
public final class HandlerAdapter implements EventChannel.StreamHandler {
    public final int kind;
    public final Object target;

    public HandlerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onListen(Object arguments, Subscription events) {
        switch (this.kind) {
            case 22:
                // Dart listens: events now go to this subscription.
                ((PlayerEventChannel) this.target).sink = events;
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        switch (this.kind) {
            case 22:
                ((PlayerEventChannel) this.target).sink = null;
                return;
            default:
                return;
        }
    }
}
