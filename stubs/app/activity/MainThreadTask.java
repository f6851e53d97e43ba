package app.activity;

import android.util.Log;

/** Stand-in for the steering tracker's posted callback: reports the manifest it loaded. */
public final class MainThreadTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public MainThreadTask(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        Log.d("SteeringManifestTracker", "Manifest loaded: " + value);
    }
}
