// Stand-in for media3's DataSourceUtil.
package util;

import java.io.IOException;

import datasource.UpstreamSource;

public final class SourceUtil {
    private SourceUtil() {
    }

    public static void closeQuietly(UpstreamSource source) {
        try {
            source.close();
        } catch (IOException ignored) {
        }
    }
}
