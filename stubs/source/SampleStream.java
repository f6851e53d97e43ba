package source;

/** Stand-in for media3's SampleStream. */
public interface SampleStream {
}
