/*
 * Lists three assessment outcomes with fixed wire values 0, 1 and 2, plus a shared converter.
 */
package app.bridge2;

public enum AssessmentOutcome {
    COMPATIBLE(0),
    INCOMPATIBLE(1),
    REQUIRES_INSPECTION(2);

    public static final BridgeEnumCompanion converter = new BridgeEnumCompanion(26);
    public final int wireValue;

    private AssessmentOutcome(int wireValue) {
        this.wireValue = wireValue;
    }
}
