package app.bridge2;

/** Companion of the codec enums; the selector names the enum it serves. Nothing reads it. */
public final class TrackTypeDescriptor {
    public final int kind;

    public TrackTypeDescriptor(int kind) {
        this.kind = kind;
    }
}
