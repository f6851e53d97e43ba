/*
 * Three position modes with wire values 0 to 2 in declaration order, plus a shared converter.
 */
package app.bridge2;

public enum PositionMode {
    AUTOMATIC(0),
    ON_DEMAND(1),
    LIVE(2);

    public static final BridgeEnumCompanion converter = new BridgeEnumCompanion(10);
    public final int wireValue;

    private PositionMode(int wireValue) {
        this.wireValue = wireValue;
    }
}
