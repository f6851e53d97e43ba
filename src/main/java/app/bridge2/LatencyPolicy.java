package app.bridge2;

import companion.EnumCompanion;

/**
 * Each constant carries an explicit wireValue, 0 to 3, which here matches its declaration order.
 * Reordering the constants does not change the values.
 */
public enum LatencyPolicy {
    AUTOMATIC(0),
    LOW_LATENCY(1),
    SMOOTH_PLAYBACK(2),
    BOUNDED(3);

    public static final EnumCompanion converter = new EnumCompanion(28);
    public final int wireValue;

    private LatencyPolicy(int wireValue) {
        this.wireValue = wireValue;
    }
}
