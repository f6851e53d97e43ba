// Stand-in for media3's DefaultExtractorInput: reads an opened source from a position up to an end (-1 unknown).
package androidx.media3.extractor;

import java.io.IOException;

import androidx.media3.datasource.DataSource;

public final class DefaultExtractorInput {
    public final DataSource source;
    public long position;
    public final long end;

    public DefaultExtractorInput(DataSource source, long position, long end) {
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
