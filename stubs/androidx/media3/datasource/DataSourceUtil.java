// Stand-in for media3's DataSourceUtil.
package androidx.media3.datasource;

import java.io.IOException;

public final class DataSourceUtil {
    private DataSourceUtil() {
    }

    public static void closeQuietly(DataSource source) {
        try {
            // A null source throws here; media3 skips it.
            source.close();
        } catch (IOException ignored) {
        }
    }
}
