// Stand-in for media3's BaseMediaChunk: a load of one chunk of a source into the chunk output's tracks.
package media.loader;

import androidx.media3.common.Format;
import java.io.IOException;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import tracks.BandwidthMeter;

public abstract class LoadableChunk {
    public final StatsDataSource dataSource;
    public final DataSpec dataSpec;
    public final Format trackFormat;
    public final long startTime;
    public final long endTime;
    public final long chunkIndex;
    public BandwidthMeter output;

    public LoadableChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, int selectionReason, Object selectionData,
            long startTimeUs, long endTimeUs, long clippedStartTimeUs, long clippedEndTimeUs, long chunkIndex) {
        this.dataSource = new StatsDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.trackFormat = trackFormat;
        this.startTime = startTimeUs;
        this.endTime = endTimeUs;
        this.chunkIndex = chunkIndex;
    }

    /** Called before the load with where its samples go. */
    public void init(BandwidthMeter output) {
        this.output = output;
    }

    public abstract void cancelLoad();

    public abstract boolean isLoaded();

    public abstract void load() throws IOException;
}
