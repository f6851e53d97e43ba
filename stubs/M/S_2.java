// Stand-in for media3's LoadControl interface.
package M;

public interface S_2 {
    /** getBackBufferDurationUs */
    long b(N.r_2 playerId);

    /** onTracksSelected */
    void c(Q_2 parameters, a0.x0_2 trackGroups, d0.r_2[] trackSelections);

    /** onStopped */
    void d(N.r_2 playerId);

    /** shouldStartPlayback */
    boolean e(Q_2 parameters);

    /** onPrepared */
    void f(N.r_2 playerId);

    /** retainBackBufferFromKeyframe */
    boolean g(N.r_2 playerId);

    /** shouldContinueLoading */
    boolean h(Q_2 parameters);

    /** onReleased */
    void i(N.r_2 playerId);

    /** getAllocator */
    e0.b_2 j(N.r_2 playerId);
}
