// Stand-in for media3's Player interface: the members the project calls through it.
package androidx.media3.common;

public interface Player {
    void setPlayWhenReady(boolean playWhenReady);

    /** Player.Listener, with the one callback the project uses. */
    interface Listener {
        void onPlayerError(PlaybackException error);
    }
}
