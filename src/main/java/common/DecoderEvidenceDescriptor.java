package common;

/** Companion of the codec enums; the selector names the enum it serves. Nothing reads it. */
public final class DecoderEvidenceDescriptor {
    public final int kind;

    public DecoderEvidenceDescriptor(int kind) {
        this.kind = kind;
    }
}
