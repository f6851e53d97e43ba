package app.http;

import java.io.IOException;

/** A wrapper of okhttp's okhttp3.internal.http2.StreamResetException; j is the error code's ordinal + 1 (8 REFUSED_STREAM, 9 CANCEL). */
public final class StreamResetException extends IOException {
    public final int j;

    public StreamResetException(okhttp3.internal.http2.StreamResetException cause) {
        super(cause.getMessage(), cause);
        this.j = cause.errorCode.ordinal() + 1;
    }
}
