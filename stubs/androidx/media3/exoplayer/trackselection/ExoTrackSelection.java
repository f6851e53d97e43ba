// Stand-in for media3's ExoTrackSelection (a type in the LoadControl interface).
package androidx.media3.exoplayer.trackselection;

/**
 * Declares none of media3's methods.
 */
public interface ExoTrackSelection {
}
