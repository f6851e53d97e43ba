/*
 * Gives wall-clock time in epoch milliseconds and a shared static scheduled executor with one
 * thread, so tasks scheduled on it never run concurrently.
 */
package app.player;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundScheduler implements TimeSource {

    public static final BackgroundScheduler INSTANCE = new BackgroundScheduler();
    public static final ScheduledExecutorService executor = Executors
        .newSingleThreadScheduledExecutor(new ThreadFactory(2));

    @Override
    public long wallTimeMs() {
        return System.currentTimeMillis();
    }
}
