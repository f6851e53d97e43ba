/*
 * Mutable holder for two longs, both zero until set.
 */
package app.player;

public final class LongPair {

    public long first;
    public long second;
}
