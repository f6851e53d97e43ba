/*
 * Immutable pair of string-to-string header maps, request headers and extra headers. The
 * constructor stores the map references it is given, so the object is only as fixed as the maps
 * the caller hands in.
 */
package app.bridge2;

import java.util.Map;
import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class HttpHeadersMessage {
    public final Map<String, String> requestHeaders;
    public final Map<String, String> extraHeaders;

    public HttpHeadersMessage(Map<String, String> requestHeaders, Map<String, String> extraHeaders) {
        this.requestHeaders = requestHeaders;
        this.extraHeaders = extraHeaders;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != HttpHeadersMessage.class) return false;
        HttpHeadersMessage that = (HttpHeadersMessage) other;
        return Values.equal(this.requestHeaders, that.requestHeaders)
                && Values.equal(this.extraHeaders, that.extraHeaders);
    }

    @Override
    public int hashCode() {
        int result = HttpHeadersMessage.class.hashCode();
        // The seed is the class's identity hash, so the value holds only within one running
        // process.
        result = result * 31 + Values.hash(this.requestHeaders);
        result = result * 31 + Values.hash(this.extraHeaders);
        return result;
    }

    @Override
    public String toString() {
        return "HttpHeadersMessage(requestHeaders=" + this.requestHeaders + ", extraHeaders=" + this.extraHeaders + ")";
    }
}
