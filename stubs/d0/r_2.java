// Stand-in for media3's ExoTrackSelection (a type in the LoadControl interface).
package d0;

public interface r_2 {
}
