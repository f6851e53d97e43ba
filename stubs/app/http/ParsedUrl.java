package app.http;

import okhttp3.HttpUrl;

/** okhttp's HttpUrl under the name the code uses. */
public final class ParsedUrl {
    public final HttpUrl url;

    public ParsedUrl(HttpUrl url) {
        this.url = url;
    }
}
