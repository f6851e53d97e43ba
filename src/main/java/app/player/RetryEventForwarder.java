/*
 * Adapts the HTTP client's retry callback to the FFmpeg player: each call posts the retry value as
 * a player event and returns Unit.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The FFmpeg engine's handler for its HTTP client (merged lambda 1): each retry the client
 * schedules goes to the player as an engine event, so Dart hears of it.
 */
public final class RetryEventForwarder implements Function2<Object, Object, Object> {
    public final int id;
    public final FfmpegPlayer player;

    public RetryEventForwarder(int id, FfmpegPlayer player) {
        this.id = id;
        this.player = player;
    }

    @Override
    public Object invoke(Object url, Object retry) {
        // retry must be a PlayerEvent, or the cast throws ClassCastException.
        player.postEvent((PlayerEvent) retry);
        return Unit.INSTANCE;
    }
}
