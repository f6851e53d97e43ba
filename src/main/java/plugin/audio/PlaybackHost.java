package plugin.audio;

import android.os.Handler;

/** One audio player: the handler its renderer posts to, and its event stream to Dart. */
public final class PlaybackHost {
    public final Handler handler;
    public final CallbackSubscriber events;

    public PlaybackHost(Handler handler, CallbackSubscriber events) {
        this.handler = handler;
        this.events = events;
    }
}
