package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

/** Stand-in for media3's LoadEventInfo. */
public final class LoadEventInfo {
    /**
     * Media3's holds dataSpec, uri and bytesLoaded, not a loadable.
     */
    public final ParsingLoadable record;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;

    public LoadEventInfo(ParsingLoadable record, long elapsedRealtimeMs, long loadDurationMs) {
        this.record = record;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
    }
}
