/*
 * Computes and waits out exponential backoff for the HTTP client. delayMs doubles the base delay
 * for each attempt, up to the cap. awaitRetry gives null once maxRetries attempts are used;
 * otherwise it sleeps until the clock passes the deadline.
 */
package app.player;

import java.io.InterruptedIOException;
import kotlin.jvm.functions.Function0;

/**
 * The retry schedule of an HttpCallClient: the wait before each retry doubles from the configured
 * base delay up to its cap, timed on the given wall clock.
 */
public final class RetrySchedule {
    public final NetworkConfiguration config;
    public final Function0 clock;

    public RetrySchedule(NetworkConfiguration config, Function0 clock) {
        this.config = config;
        this.clock = clock;
    }

    /** The wait before retry number attempt. */
    public long delayMs(int attempt) {
        // Example with a 500 ms base and an 8000 ms cap: attempts 0, 1, 3 and 5 wait 500, 1000,
        // 4000 and 8000. The shift stops at 30 because Java uses only the low six bits of a long
        // shift count, so attempt 64 would otherwise shift by 0.
        return Math.min(config.maxRetryDelayMs, config.baseRetryDelayMs << Math.min(attempt, 30));
    }

    /** Waits before retry number attempt (0 is the first) and returns the wait; null when no retry is left. */
    public Long awaitRetry(int attempt) throws InterruptedIOException {
        // With maxRetries 3, attempts 0 to 2 wait and attempt 3 gets null.
        if (attempt >= config.maxRetries) {
            return null;
        }
        long delay = delayMs(attempt);
        long until = (Long) clock.invoke() + delay;
        // The clock is read again after each sleep, so an early wake-up sleeps the rest; a clock
        // that jumps past until ends the wait at once.
        for (long left = delay; left > 0; left = until - (Long) clock.invoke()) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that callers further up still see the
                // interrupt.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException("Retry wait interrupted");
            }
        }
        return delay;
    }
}
