/*
 * A single shared instance stands for this decision; it carries no fields.
 */
package app.player;

/** An adaptation decision with no parameters. */
public final class Reconnect {
    public static final Reconnect INSTANCE = new Reconnect();
}
