// Stand-in for media3's BaseMediaChunk: a load of one chunk of a source into the chunk output's tracks.
package androidx.media3.exoplayer.source.chunk;

import androidx.media3.common.Format;
import java.io.IOException;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;

public abstract class BaseMediaChunk {
    public final StatsDataSource dataSource;
    public final DataSpec dataSpec;
    public final Format trackFormat;
    public final long startTimeUs;
    public final long endTimeUs;
    public final long chunkIndex;
    public BaseMediaChunkOutput output;

    /**
     * selectionReason, selectionData and the clipped times are dropped here; media3 keeps them as
     * fields.
     */
    public BaseMediaChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, int selectionReason, Object selectionData,
            long startTimeUs, long endTimeUs, long clippedStartTimeUs, long clippedEndTimeUs, long chunkIndex) {
        this.dataSource = new StatsDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.chunkIndex = chunkIndex;
    }

    /** Called before the load with where its samples go. */
    public void init(BaseMediaChunkOutput output) {
        this.output = output;
    }

    public abstract void cancelLoad();

    public abstract boolean isLoadCompleted();

    public abstract void load() throws IOException;
}
