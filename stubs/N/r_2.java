// Stand-in for media3's PlayerId: identifies the player to its LoadControl.
package N;

public final class r_2 {
}
