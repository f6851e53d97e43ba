// Stand-in for media3's DefaultExtractorsFactory: containers are read by FFmpeg here.
package extractor;

public final class ExtractorSet {
}
