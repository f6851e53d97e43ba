/*
 * A single shared instance stands for this decision; it carries no fields.
 */
package app.player;

/** An adaptation decision with no parameters. */
public final class NoAdaptation {
    public static final NoAdaptation INSTANCE = new NoAdaptation();
}
