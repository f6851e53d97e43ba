// Stand-in for media3's TrackGroupArray (a type in the LoadControl interface).
package a0;

public final class x0_2 {
}
