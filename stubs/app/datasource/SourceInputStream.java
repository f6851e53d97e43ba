package app.datasource;

import java.io.FilterInputStream;
import java.io.InputStream;

/** Stand-in for media3's DataSourceInputStream: the loaded bytes as a stream. */
public final class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream in) {
        super(in);
    }
}
