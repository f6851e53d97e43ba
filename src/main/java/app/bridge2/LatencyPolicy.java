/*
 * Lists four latency policies with fixed wire values 0 to 3 in declaration order, plus a shared
 * converter.
 */
package app.bridge2;

public enum LatencyPolicy {
    AUTOMATIC(0),
    LOW_LATENCY(1),
    SMOOTH_PLAYBACK(2),
    BOUNDED(3);

    public static final BridgeEnumCompanion converter = new BridgeEnumCompanion(28);
    public final int wireValue;

    private LatencyPolicy(int wireValue) {
        this.wireValue = wireValue;
    }
}
