package app.http;

import okhttp3.HttpUrl;

/** okhttp's HttpUrl.Builder under the name the code uses. */
public final class HttpUrlBuilder {
    private HttpUrl url;

    /** Throws IllegalArgumentException for a URL okhttp cannot parse; a null base takes input as absolute. */
    public HttpUrlBuilder parse(ParsedUrl base, String input) {
        url = base == null ? HttpUrl.get(input) : base.url.resolve(input);
        return this;
    }

    public ParsedUrl build() {
        return url == null ? null : new ParsedUrl(url);
    }
}
