// Stand-in for media3's TrackOutput: where an extractor puts a track's format and samples.
package extractor;

import androidx.media3.common.Format;
import java.io.IOException;

public interface Suspender {
    void setFormat(Format format);

    /** sampleData: returns the bytes taken, or -1 at the end of input. */
    int readData(SourceInput input, int length, boolean allowEndOfInput) throws IOException;

    /** sampleMetadata */
    void commitSample(long timeUs, int flags, int size, int offset, Object cryptoData);
}
