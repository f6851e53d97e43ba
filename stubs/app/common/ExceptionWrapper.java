package app.common;

/** Stand-in for media3's ParserException factory; the callers take the result as unchecked. */
public final class ExceptionWrapper {
    private ExceptionWrapper() {
    }

    public static RuntimeException wrap(String message, Throwable cause) {
        return new RuntimeException(message, cause);
    }
}
