// Stand-in for media3's BasePlayer: the two members the project calls through it.
package E;

public abstract class i_2 implements playback.Player {
    /** pause */
    public abstract void g();

    /** isCurrentMediaItemLive */
    public abstract boolean b();
}
