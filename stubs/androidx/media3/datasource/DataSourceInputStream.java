package androidx.media3.datasource;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stand-in for media3's DataSourceInputStream: the loaded bytes as a stream. */
public final class DataSourceInputStream extends FilterInputStream {
    /**
     * Wraps a stream; media3's opens a DataSource and DataSpec.
     */
    public DataSourceInputStream(InputStream in) {
        super(in);
    }
}
