package androidx.media3.exoplayer.upstream;

import android.net.Uri;
import androidx.media3.datasource.DataSourceInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for media3's ParsingLoadable: the parsed result and the response it came in. */
public final class ParsingLoadable implements Loader.Loadable {
    public Object result;
    /**
     * media3 gives these headers through getResponseHeaders, not a Response field.
     */
    public final Response response = new Response();

    /** The response's headers, each name with its values. */
    public static final class Response {
        public final Map<String, List<String>> headers = new HashMap<>();
    }

    /** Stand-in for media3's ParsingLoadable.Parser: turns a loaded stream into a manifest. */
    public interface Parser {
        Object parse(Uri uri, DataSourceInputStream inputStream) throws IOException;
    }
}
