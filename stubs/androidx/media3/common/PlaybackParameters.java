// Stand-in for media3's PlaybackParameters: speed and pitch.
package androidx.media3.common;

public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f, 1f);
    public final float speed;
    public final float pitch;

    /**
     * Speed and pitch go unchecked; media3 requires both above zero.
     */
    public PlaybackParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
