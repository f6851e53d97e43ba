package app.player;

import java.util.Map;

/** A network source: its URL, the headers its requests carry, the response headers given with it, and whether it is HLS. */
public final class Credentials {
    public final c3.p_2 url;
    public final Map<String, String> headers;
    public final Map<String, String> extraHeaders;
    public final boolean isHls;

    public Credentials(c3.p_2 url, Map<String, String> headers, Map<String, String> extraHeaders, boolean isHls) {
        this.url = url;
        this.headers = headers;
        this.extraHeaders = extraHeaders;
        this.isHls = isHls;
    }
}
