// Stand-in for media3's TrackGroupArray (a type in the LoadControl interface).
package androidx.media3.exoplayer.source;

/**
 * Holds no track groups, unlike media3's.
 */
public final class TrackGroupArray {
}
