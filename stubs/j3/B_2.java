package j3;

import java.io.IOException;
import okhttp3.internal.http2.StreamResetException;

/** okhttp's StreamResetException under its short name; j is the error code's ordinal + 1 (8 REFUSED_STREAM, 9 CANCEL). */
public final class B_2 extends IOException {
    public final int j;

    public B_2(StreamResetException cause) {
        super(cause.getMessage(), cause);
        this.j = cause.errorCode.ordinal() + 1;
    }
}
