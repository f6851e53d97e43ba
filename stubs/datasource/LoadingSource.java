// Stand-in for media3's StatsDataSource: a data source that counts the bytes read through it.
package datasource;

import java.io.IOException;

public final class LoadingSource implements UpstreamSource {
    public final UpstreamSource upstream;
    public long bytesRead;

    public LoadingSource(UpstreamSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public long open(LoadSpec spec) throws IOException {
        return upstream.open(spec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int count = upstream.read(buffer, offset, length);
        if (count > 0) {
            bytesRead += count;
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
