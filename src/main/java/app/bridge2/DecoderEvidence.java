/*
 * Three levels of decoder evidence, each with a fixed integer value.
 */
package app.bridge2;

public enum DecoderEvidence {
    NONE(0),
    HARDWARE_ONLY(1),
    HARDWARE_AND_SOFTWARE(2);

    public static final BridgeEnumCompanion descriptor = new BridgeEnumCompanion(29);
    public final int value;

    DecoderEvidence(int value) {
        this.value = value;
    }
}
