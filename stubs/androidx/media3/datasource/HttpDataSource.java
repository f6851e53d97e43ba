package androidx.media3.datasource;

import java.io.IOException;

/** Stand-in for media3's HttpDataSource (only for its InvalidResponseCodeException). */
public interface HttpDataSource {
    /** Stand-in for media3's HttpDataSource.InvalidResponseCodeException. */
    final class InvalidResponseCodeException extends IOException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode) {
            // Only the code is kept; media3's also holds the message, headers, spec and body.
            super("Response code: " + responseCode);
            this.responseCode = responseCode;
        }
    }
}
