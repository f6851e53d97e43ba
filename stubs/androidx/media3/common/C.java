// Stand-in for media3's C: the constant the code uses.
package androidx.media3.common;

public final class C {
    /** A time or position that is not set. */
    public static final long TIME_UNSET = -9223372036854775807L;

    private C() {
    }
}
