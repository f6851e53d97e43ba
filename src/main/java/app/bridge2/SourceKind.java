/*
 * Three source kinds with wire values 0 to 2 in declaration order, plus a converter.
 */
package app.bridge2;

public enum SourceKind {
    FILE(0),
    NETWORK(1),
    CONTENT(2);

    public static final BridgeEnumCompanion converter = new BridgeEnumCompanion(9);
    public final int wireValue;

    private SourceKind(int wireValue) {
        this.wireValue = wireValue;
    }
}
