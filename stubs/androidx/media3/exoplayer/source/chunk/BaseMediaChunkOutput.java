// Stand-in for media3's BaseMediaChunkOutput: the sample queue of each track a chunk writes to.
package androidx.media3.exoplayer.source.chunk;

import androidx.media3.exoplayer.source.SampleQueue;
import androidx.media3.extractor.TrackOutput;

public final class BaseMediaChunkOutput {
    public final int[] trackTypes;
    public final SampleQueue[] sampleQueues;

    public BaseMediaChunkOutput(int[] trackTypes, SampleQueue[] sampleQueues) {
        this.trackTypes = trackTypes;
        this.sampleQueues = sampleQueues;
    }

    /** The queue of the track with that type (media3's track also takes the track's id). */
    public TrackOutput track(int type) {
        for (int i = 0; i < trackTypes.length; i++) {
            if (trackTypes[i] == type) {
                return sampleQueues[i];
            }
        }
        // Throws here; media3 logs an unmatched type and returns a discarding output.
        throw new IllegalArgumentException("No track of type " + type);
    }
}
