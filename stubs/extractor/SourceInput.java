// Stand-in for media3's DefaultExtractorInput: reads an opened source from a position up to an end (-1 unknown).
package extractor;

import java.io.IOException;

import datasource.UpstreamSource;

public final class SourceInput {
    public final UpstreamSource source;
    public long position;
    public final long end;

    public SourceInput(UpstreamSource source, long position, long end) {
        this.source = source;
        this.position = position;
        this.end = end;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = source.read(buffer, offset, end == -1 ? length : (int) Math.min(length, end - position));
        if (count > 0) {
            position += count;
        }
        return count;
    }
}
