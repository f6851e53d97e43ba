/*
 * One shared instance stands for every downgrade decision.
 */
package app.player;

/** An adaptation decision with no parameters. */
public final class DowngradeQuality {
    public static final DowngradeQuality INSTANCE = new DowngradeQuality();
}
