// Stand-in for media3's DefaultExtractorsFactory: containers are read by FFmpeg here.
package androidx.media3.extractor;

/**
 * Has no extractors, unlike media3's.
 */
public final class DefaultExtractorsFactory {
}
