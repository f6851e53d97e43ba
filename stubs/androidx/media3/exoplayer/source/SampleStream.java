package androidx.media3.exoplayer.source;

/** Stand-in for media3's SampleStream. */
public interface SampleStream {
}
