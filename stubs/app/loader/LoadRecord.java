package app.loader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for media3's ParsingLoadable: the parsed manifest and the response it came in. */
public final class LoadRecord implements Loadable {
    public Object manifest;
    public final Response response = new Response();

    /** The response's headers, each name with its values. */
    public static final class Response {
        public final Map<String, List<String>> headers = new HashMap<>();
    }
}
