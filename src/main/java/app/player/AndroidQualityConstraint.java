/*
 * Holds an optional width, height and bitrate limit as three nullable Integers, with value
 * equality. equals, hashCode and toString read the same three fields in the same order. Two
 * instances with matching values, nulls included, therefore compare equal and hash alike.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class AndroidQualityConstraint {
    public final Integer maxWidth;
    public final Integer maxHeight;
    public final Integer maxBitrate;

    public AndroidQualityConstraint(Integer num, Integer num2, Integer num3) {
        this.maxWidth = num;
        this.maxHeight = num2;
        this.maxBitrate = num3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AndroidQualityConstraint)) {
            return false;
        }
        AndroidQualityConstraint androidQualityConstraint = (AndroidQualityConstraint) obj;
        // Intrinsics.areEqual is null-aware, so a null limit equals only another null limit and
        // never throws.
        return Intrinsics.areEqual(this.maxWidth, androidQualityConstraint.maxWidth) && Intrinsics.areEqual(this.maxHeight, androidQualityConstraint.maxHeight) && Intrinsics.areEqual(this.maxBitrate, androidQualityConstraint.maxBitrate);
    }

    @Override
    public final int hashCode() {
        Integer num = this.maxWidth;
        // A null field adds 0 before the multiply. With all three null the hash is ((0*31)+0)*31+0
        // = 0.
        int hashCode = (num == null ? 0 : num.hashCode()) * 31;
        Integer num2 = this.maxHeight;
        int hashCode2 = (hashCode + (num2 == null ? 0 : num2.hashCode())) * 31;
        Integer num3 = this.maxBitrate;
        return hashCode2 + (num3 != null ? num3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "AndroidQualityConstraint(maxWidth=" + this.maxWidth + ", maxHeight=" + this.maxHeight + ", maxBitrate=" + this.maxBitrate + ")";
    }

}
