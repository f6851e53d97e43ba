/*
 * Groups the values shared by the players created under one plug-in. It is built either from an
 * Android context with the main dispatcher, or from a TaskRunner with no context. dispatcher is
 * typed Object, so it holds either one and users must cast it.
 */
package app.player;

import android.content.Context;
import kotlinx.coroutines.Dispatchers;
import okhttp3.internal.concurrent.TaskRunner;

/**
 * What every player of one plug-in shares: the application context, the dispatcher that player
 * cores and engines run their state on, and the count of players created.
 */
public final class PlayerDependencies {
    public final Context context;
    public final Object dispatcher;
    public long counter;

    public PlayerDependencies(Context context) {
        this.context = context;
        this.dispatcher = Dispatchers.getMain();
    }

    /** okhttp's pool as PluginBridge(16) builds it: no context, run on okhttp's shared task runner. */
    public PlayerDependencies(TaskRunner taskRunner) {
        this.context = null;
        this.dispatcher = taskRunner;
    }
}
