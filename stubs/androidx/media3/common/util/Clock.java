package androidx.media3.common.util;

/** Stand-in for media3's Clock. */
public interface Clock {
}
