package app.http;

import okhttp3.HttpUrl;

/** okhttp's HttpUrl.Builder under the name the code uses: okhttp keeps its parse(base, input) internal. */
public final class HttpUrlBuilder {
    private HttpUrl url;

    /** Throws IllegalArgumentException for a URL okhttp cannot parse; a null base takes input as absolute. */
    public HttpUrlBuilder parse(HttpUrl base, String input) {
        url = base == null ? HttpUrl.get(input) : base.resolve(input);
        return this;
    }

    public HttpUrl build() {
        return url;
    }
}
