// Stand-in for media3's PlaybackException: an error with its numeric code in j.
package E;

public final class O_2 extends Exception {
    public final int j;

    public O_2(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.j = errorCode;
    }
}
