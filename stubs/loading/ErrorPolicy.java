// Stand-in for media3's LoadErrorHandlingPolicy: how often a failed load is retried.
package loading;

public final class ErrorPolicy {
    public final int minimumLoadableRetryCount;

    public ErrorPolicy(int minimumLoadableRetryCount) {
        this.minimumLoadableRetryCount = minimumLoadableRetryCount;
    }
}
