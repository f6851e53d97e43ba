// Stand-in for media3's StatsDataSource: a data source that counts the bytes read through it.
package androidx.media3.datasource;

import java.io.IOException;

public final class StatsDataSource implements DataSource {
    public final DataSource dataSource;
    public long bytesRead;

    public StatsDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public long open(DataSpec spec) throws IOException {
        // Records no opened URI or response headers, as media3's does.
        return dataSource.open(spec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = dataSource.read(buffer, offset, length);
        if (count > 0) {
            bytesRead += count;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        dataSource.close();
    }
}
