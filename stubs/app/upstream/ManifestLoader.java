package app.upstream;

import android.net.Uri;
import app.datasource.SourceInputStream;
import java.io.IOException;

/** Stand-in for media3's ParsingLoadable.Parser: turns a loaded stream into a manifest. */
public interface ManifestLoader {
    Object parseManifest(Uri uri, SourceInputStream inputStream) throws IOException;
}
