// Stand-in for media3's BaseMediaChunkOutput: the sample queue of each track a chunk writes to.
package tracks;

import extractor.Suspender;
import sample.SampleQueue;

public final class BandwidthMeter {
    public final int[] trackTypes;
    public final Object sampleQueues;

    public BandwidthMeter(int[] trackTypes, SampleQueue[] sampleQueues) {
        this.trackTypes = trackTypes;
        this.sampleQueues = sampleQueues;
    }

    /** track(id, type): the queue of the track with that type. */
    public Suspender trackOutput(int type) {
        for (int i = 0; i < trackTypes.length; i++) {
            if (trackTypes[i] == type) {
                return ((SampleQueue[]) sampleQueues)[i];
            }
        }
        throw new IllegalArgumentException("No track of type " + type);
    }
}
