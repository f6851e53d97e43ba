package companion;

/** Companion of the codec enums; the selector names the enum it serves. Nothing reads it. */
public final class EnumCompanion {
    public final int kind;

    public EnumCompanion(int kind) {
        this.kind = kind;
    }
}
