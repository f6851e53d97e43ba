// Stand-in for media3's DefaultLoadErrorHandlingPolicy: how often a failed load is retried.
package androidx.media3.exoplayer.upstream;

public final class DefaultLoadErrorHandlingPolicy {
    /**
     * Unlike media3's, gives no retry delays.
     */
    public final int minimumLoadableRetryCount;

    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
        this.minimumLoadableRetryCount = minimumLoadableRetryCount;
    }
}
