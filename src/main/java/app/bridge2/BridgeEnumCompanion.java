/*
 * Carries a single immutable int selector fixed at construction.
 */
package app.bridge2;

/** Companion of the codec enums; the selector names the enum it serves. Nothing reads it. */
public final class BridgeEnumCompanion {
    public final int kind;

    public BridgeEnumCompanion(int kind) {
        this.kind = kind;
    }
}
