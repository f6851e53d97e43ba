package app.bridge2;

/**
 * Audio or video track kind, each with a fixed integer value.
 */
public enum TrackType {
    AUDIO(0),
    VIDEO(1);

    public static final BridgeEnumCompanion descriptor = new BridgeEnumCompanion(11);
    public final int value;

    TrackType(int value) {
        this.value = value;
    }
}
