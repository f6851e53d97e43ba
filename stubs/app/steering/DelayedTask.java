package app.steering;

import androidx.media3.exoplayer.upstream.contentsteering.SteeringManifestTracker;

/** Stand-in for the steering tracker's timed task: reloads the manifest (0 refresh, 1 retry). */
public final class DelayedTask implements Runnable {
    public final SteeringManifestTracker tracker;
    public final int kind;

    public DelayedTask(SteeringManifestTracker tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (tracker.enabled && tracker.load != null) {
            tracker.load.run();
        }
    }
}
