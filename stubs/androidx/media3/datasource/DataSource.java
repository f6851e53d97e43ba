// Stand-in for media3's DataSource.
package androidx.media3.datasource;

import java.io.IOException;

public interface DataSource {
    /** Opens the range and returns its length, or -1 when unknown. */
    long open(DataSpec spec) throws IOException;

    /** Reads up to length bytes; -1 at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
