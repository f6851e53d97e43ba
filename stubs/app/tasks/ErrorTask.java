package app.tasks;

import android.util.Log;
import java.io.IOException;

/** Stand-in for the steering tracker's posted error callback: reports a failed load. */
public final class ErrorTask implements Runnable {
    public final Object owner;
    public final IOException error;
    public final boolean stopped;

    public ErrorTask(Object owner, IOException error, boolean stopped) {
        this.owner = owner;
        this.error = error;
        this.stopped = stopped;
    }

    @Override
    public void run() {
        Log.w("SteeringManifestTracker", stopped ? "Steering stopped" : "Steering will retry", error);
    }
}
