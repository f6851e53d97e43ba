/*
 * Pairs a player's Handler with its PlayerEventChannel. AudioMethodCallHandler creates one on each
 * init, on the main looper.
 */
package plugin.audio;

import android.os.Handler;

/** One audio player: the handler its renderer posts to, and its event stream to Dart. */
public final class PlaybackHost {
    public final Handler handler;
    public final PlayerEventChannel events;

    public PlaybackHost(Handler handler, PlayerEventChannel events) {
        this.handler = handler;
        this.events = events;
    }
}
