/*
 * Holds a width and a height as doubles, compared, hashed and printed as a pair.
 */
package app.bridge2;

import equality.DeepEquality;

public final class AndroidSizeMessage {
    public final double width;
    public final double height;

    public AndroidSizeMessage(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        // Both doubles are boxed before DeepEquality compares them, width first; a width mismatch
        // skips the height comparison.
        return (o != null && o.getClass().equals(AndroidSizeMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.width, ((AndroidSizeMessage) o).width) && DeepEquality.deepEquals(this.height, ((AndroidSizeMessage) o).height))) : false;
    }

    @Override
    public int hashCode() {
        // (class hash × 31 + width hash) × 31 + height hash, so swapping width and height
        // generally changes the hash.
        return DeepEquality.deepHash(this.height) + ((DeepEquality.deepHash(this.width) + (AndroidSizeMessage.class.hashCode() * 31)) * 31);
    }

    @Override
    public String toString() {
        return "AndroidSizeMessage(width=" + this.width + ", height=" + this.height + ")";
    }
}
