package app.datasource;

import java.io.IOException;

/** Stand-in for media3's InvalidResponseCodeException. */
public final class HttpDataException extends IOException {
    public final int responseCode;

    public HttpDataException(int responseCode) {
        super("Response code: " + responseCode);
        this.responseCode = responseCode;
    }
}
