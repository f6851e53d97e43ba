/*
 * Starts false and has no locking; holders read and write value directly.
 */
package app.player;

/** A mutable flag: the player's health, or the outcome of a release. */
public final class HealthFlag {
    public boolean value;
}
