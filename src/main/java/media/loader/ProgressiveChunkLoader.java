/*
 * Media chunk that copies a whole byte range from its data source into one track output as a
 * single sample. load clears sample offsets on every queue, declares the track format, and opens
 * the source at the saved byte position. It then streams all bytes to the track and writes one
 * key-frame sample timed at the chunk start, whose size is the final byte position. position is a
 * field, so a repeated load reopens the source after the bytes already written. loaded becomes
 * true only after a full read.
 */
package media.loader;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.StatsDataSource;
import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.exoplayer.source.chunk.BaseMediaChunk;
import androidx.media3.exoplayer.source.chunk.BaseMediaChunkOutput;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

public final class ProgressiveChunkLoader extends BaseMediaChunk {
    public boolean loaded;
    public long position;
    public final Format trackFormat;
    public final int trackId;

    public ProgressiveChunkLoader(DataSource dataSource, DataSpec dataSpec, Format format, int selectionReason, Object selectionData, long startTimeUs, long endTimeUs, long chunkIndex, int trackId, Format trackFormat) {
        // Both extra time bounds are left unset.
        super(dataSource, dataSpec, format, selectionReason, selectionData, startTimeUs, endTimeUs, C.TIME_UNSET, C.TIME_UNSET, chunkIndex);
        this.trackId = trackId;
        this.trackFormat = trackFormat;
    }

    @Override
    public final void cancelLoad() {
    }

    @Override
    public final boolean isLoadCompleted() {
        return this.loaded;
    }

    @Override
    public final void load() throws IOException {
        StatsDataSource dataSource = this.dataSource;
        BaseMediaChunkOutput chunkOutput = this.output;
        chunkOutput.getClass();
        SampleQueue[] sampleQueues = chunkOutput.sampleQueues;
        // Clear any sample offset left on the queues before writing this chunk.
        for (SampleQueue sampleQueue : sampleQueues) {
            // Only queues with a nonzero offset are changed, and those are flagged so their next
            // upstream format is adjusted to the zero offset.
            if (sampleQueue.sampleOffsetUs != 0) {
                sampleQueue.sampleOffsetUs = 0L;
                sampleQueue.upstreamFormatAdjustmentRequired = true;
            }
        }
        TrackOutput output = chunkOutput.track(this.trackId);
        output.format(this.trackFormat);
        try {
            // open returns the bytes left from position, or -1 when unknown; for example, position
            // 1000 with 4000 bytes left gives 5000, while -1 is passed on unchanged.
            long end = dataSource.open(dataSpec.subrange(this.position));
            if (end != -1) {
                end += this.position;
            }
            DefaultExtractorInput input = new DefaultExtractorInput(this.dataSource, this.position, end);
            int read = 0;
            // Read until the input reports its end (-1).
            while (read != -1) {
                // Integer.MAX_VALUE lets each call take as much as the input offers, and
                // allowEndOfInput true makes the end of input return -1 instead of throwing.
                read = output.sampleData(input, Integer.MAX_VALUE, true);
                if (read != -1) {
                    this.position += read;
                }
            }
            // The single sample is timed at startTimeUs with flag 1 (key frame), offset 0, and
            // size equal to the total bytes read, position, cast to int.
            output.sampleMetadata(this.startTimeUs, 1, (int) this.position, 0, null);
        } finally {
            DataSourceUtil.closeQuietly(dataSource);
        }
        // loaded is set only after the source is closed and no exception escaped, so a failed load
        // keeps reporting itself as incomplete.
        this.loaded = true;
    }
}
