// Stand-in for media3's PlaybackException: an error with its numeric code.
package androidx.media3.common;

public final class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
