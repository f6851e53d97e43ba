package androidx.media3.exoplayer;

/** Stand-in for media3's MediaClock. */
public interface MediaClock {
}
