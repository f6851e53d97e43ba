/*
 * One shared instance stands for this decision, since it carries no state.
 */
package app.player;

/** An adaptation decision with no parameters. */
public final class SeekToLiveEdge {
    public static final SeekToLiveEdge INSTANCE = new SeekToLiveEdge();
}
