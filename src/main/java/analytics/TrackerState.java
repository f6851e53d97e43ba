/*
 * Counts changes of one value, keeping its first and latest value.
 */
package analytics;

/** How often a value changed, with its first and last value. */
public final class TrackerState {
    public int count;
    public Object first;
    public Object last;
}
