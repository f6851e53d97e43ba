// Stand-in for media3's PlayerId: identifies the player to its LoadControl and renderers.
package androidx.media3.exoplayer.analytics;

/**
 * Empty here, unlike media3's PlayerId, which defines UNSET.
 */
public class PlayerId {
}
