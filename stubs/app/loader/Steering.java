package app.loader;

import app.cues.Cue;

/** Stand-in for media3's Loader: its DONT_RETRY answer, and reset, which ends its work. */
public final class Steering {
    public static final Cue DONT_RETRY = new Cue();

    public boolean released;

    public void reset(Runnable callback) {
        released = true;
        if (callback != null) {
            callback.run();
        }
    }
}
