// Stand-in for media3's TrackOutput: where an extractor puts a track's format and samples.
package androidx.media3.extractor;

import androidx.media3.common.Format;
import java.io.IOException;

public interface TrackOutput {
    void format(Format format);

    /** Returns the bytes taken, or -1 at the end of input. */
    int sampleData(DefaultExtractorInput input, int length, boolean allowEndOfInput) throws IOException;

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
