package support;

import events.EventStream;

import messaging.Subscription;

import plugin.audio.CallbackSubscriber;

/** Stream handler merged from several; kind says whose. */
public final class HandlerAdapter implements EventStream.StreamHandler {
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
                ((CallbackSubscriber) this.target).handler = events;
                return;
            default:
                return;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        switch (this.kind) {
            case 22:
                ((CallbackSubscriber) this.target).handler = null;
                return;
            default:
                return;
        }
    }
}
