package app.source;

import app.loader.LoadRecord;

/** Stand-in for media3's LoadEventInfo. */
public final class LoadEvent {
    public final LoadRecord record;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;

    public LoadEvent(LoadRecord record, long elapsedRealtimeMs, long loadDurationMs) {
        this.record = record;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
    }
}
