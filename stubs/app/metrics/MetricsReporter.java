package app.metrics;

import app.source.LoadEvent;
import java.io.IOException;

/** Stand-in for media3's MediaSourceEventListener.EventDispatcher: where load events go. */
public interface MetricsReporter {
    void report(LoadEvent event, int dataType);

    void reportError(LoadEvent event, int dataType, IOException error, boolean cancelled);

    void reportProgress(LoadEvent event, int dataType, int retryCount);

    void reportCancel(LoadEvent event, int dataType);
}
