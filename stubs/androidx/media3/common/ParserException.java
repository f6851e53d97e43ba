package androidx.media3.common;

/** Stand-in for media3's ParserException factory; the callers take the result as unchecked. */
public final class ParserException {
    private ParserException() {
    }

    public static RuntimeException createForMalformedManifest(String message, Throwable cause) {
        // media3 returns a ParserException, which is an IOException.
        return new RuntimeException(message, cause);
    }
}
