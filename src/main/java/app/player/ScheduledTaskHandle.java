package app.player;

import java.io.Closeable;
import java.util.concurrent.ScheduledFuture;

/*
 * Closing cancels the scheduled task without interrupting it.
 */
public final class ScheduledTaskHandle implements Closeable {

    public final ScheduledFuture future;

    public ScheduledTaskHandle(ScheduledFuture future) {
        this.future = future;
    }

    public final void close() {
        // A task that is already running finishes. Cancelling a finished or cancelled task has no
        // effect.
        future.cancel(false);
    }
}
