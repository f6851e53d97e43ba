// Stand-in for media3's BasePlayer: the two members the project calls through it.
package androidx.media3.common;

public abstract class BasePlayer implements Player {
    public abstract void pause();

    public abstract boolean isCurrentMediaItemLive();
}
