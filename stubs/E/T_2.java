// Stand-in for media3's Player.Listener, with the one callback the project uses.
package E;

public interface T_2 {
    /** onPlayerError */
    void F(O_2 error);
}
