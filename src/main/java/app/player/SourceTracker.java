/*
 * Works out in its constructor, once per source, how that source is loaded. The Media3 error
 * policy takes its retry count from the network configuration. A managed source's locator and
 * header maps become Credentials. A source that is not managed, or whose locator does not parse as
 * an HTTP or HTTPS URL, keeps null credentials.
 */
package app.player;

import app.bridge2.AndroidSourceMessage;
import app.bridge2.HttpHeadersMessage;
import app.bridge2.NetworkPolicyKind;
import app.bridge2.SourceFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import okhttp3.HttpUrl;

/**
 * What a session's source is loaded with: the retry policy, an HTTP client of its own (none here; FFmpeg reads
 * network sources), and whether the source is managed and so needs credentials. Transfers are reported to
 * the handler.
 */
public final class SourceTracker {
    public final AndroidSourceMessage source;
    public final PlaybackEventHandler transferListener;
    public final DefaultLoadErrorHandlingPolicy errorPolicy;
    public Object client;
    public final boolean active;
    public Object credentials;

    public SourceTracker(AndroidSourceMessage source, NetworkConfiguration retry, PlaybackEventHandler transferListener) {
        this.source = source;
        this.transferListener = transferListener;
        // DefaultLoadErrorHandlingPolicy takes the minimum number of retries for a loadable, here
        // the configured maxRetries.
        this.errorPolicy = new DefaultLoadErrorHandlingPolicy(retry.maxRetries);
        // Both a network policy and the MANAGED kind are needed; a null policy counts as not
        // managed.
        this.active = source.networkPolicy != null && source.networkPolicy.kind == NetworkPolicyKind.MANAGED;
        // A managed source's credentials are its URL and headers, as the FFmpeg engine's client takes them.
        HttpUrl url = active ? HttpUrl.parse(source.locator) : null;
        // HttpUrl.parse gives null for anything that is not a valid http or https URL, so such a
        // locator gets no credentials.
        if (url != null) {
            HttpHeadersMessage headers = source.headers;
            Map<String, String> none = Collections.emptyMap();
            // Missing header maps become one shared empty map. The last flag is true for an HLS
            // format, or for a path ending in .m3u8 in any case, for example /live/INDEX.M3U8.
            credentials = new Credentials(url, headers != null && headers.requestHeaders != null ? headers.requestHeaders : none,
                    headers != null && headers.extraHeaders != null ? headers.extraHeaders : none,
                    source.format == SourceFormat.HLS || url.encodedPath().toLowerCase(Locale.ROOT).endsWith(".m3u8"));
        }
    }
}
