// Stand-in for media3's Player interface: the one member the project calls through it.
package playback;

public interface Player {
    void setPlayWhenReady(boolean playWhenReady);
}
