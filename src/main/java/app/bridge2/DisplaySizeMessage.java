/*
 * An immutable display report the player codec carries: physical and logical sizes, a density and
 * a millisecond timestamp. Equality compares all four fields through Values.equal and the hash
 * folds them in the same order, so two messages equal field by field also hash alike. toString
 * lists them for logs.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class DisplaySizeMessage {
    public final AndroidSizeMessage physicalSize;
    public final AndroidSizeMessage logicalSize;
    public final double density;
    public final long timestampMs;

    public DisplaySizeMessage(AndroidSizeMessage physicalSize, AndroidSizeMessage logicalSize, double density, long timestampMs) {
        this.physicalSize = physicalSize;
        this.logicalSize = logicalSize;
        this.density = density;
        this.timestampMs = timestampMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires the exact class, so only another DisplaySizeMessage can be equal.
        if (other == null || other.getClass() != DisplaySizeMessage.class) return false;
        DisplaySizeMessage that = (DisplaySizeMessage) other;
        // The nested sizes are compared through their own equality via Values.equal.
        return Values.equal(this.physicalSize, that.physicalSize)
                && Values.equal(this.logicalSize, that.logicalSize)
                && Values.equal(this.density, that.density)
                && Values.equal(this.timestampMs, that.timestampMs);
    }

    @Override
    public int hashCode() {
        // Seeded with the class's hash, then each field added as result * 31 plus its hash, in
        // field order.
        int result = DisplaySizeMessage.class.hashCode();
        result = result * 31 + Values.hash(this.physicalSize);
        result = result * 31 + Values.hash(this.logicalSize);
        result = result * 31 + Values.hash(this.density);
        result = result * 31 + Values.hash(this.timestampMs);
        return result;
    }

    @Override
    public String toString() {
        return "DisplaySizeMessage(physicalSize=" + this.physicalSize + ", logicalSize=" + this.logicalSize + ", density=" + this.density + ", timestampMs=" + this.timestampMs + ")";
    }
}
