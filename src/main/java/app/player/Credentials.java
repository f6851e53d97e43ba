/*
 * Describes one network source. HttpCall adds its headers to requests for the url's own origin and
 * drops them after a redirect elsewhere.
 */
package app.player;

import java.util.Map;
import okhttp3.HttpUrl;

/** A network source: its URL, the headers its requests carry, the response headers given with it, and whether it is HLS. */
public final class Credentials {
    public final HttpUrl url;
    public final Map<String, String> headers;
    /**
     * HttpCall.withCredentials reads only headers, not extraHeaders.
     */
    public final Map<String, String> extraHeaders;
    public final boolean isHls;

    public Credentials(HttpUrl url, Map<String, String> headers, Map<String, String> extraHeaders, boolean isHls) {
        this.url = url;
        this.headers = headers;
        this.extraHeaders = extraHeaders;
        this.isHls = isHls;
    }
}
