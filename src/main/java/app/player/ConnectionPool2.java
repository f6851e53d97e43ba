package app.player;

import android.content.Context;
import app.time.Clock;
import kotlinx.coroutines.Dispatchers;

/**
 * What every player of one plug-in shares: the application context, the dispatcher that player
 * cores and engines run their state on, and the count of players created.
 */
public final class ConnectionPool2 {
    public final Context context;
    public final Object queue;
    public long counter;

    public ConnectionPool2(Context context) {
        this.context = context;
        this.queue = Dispatchers.getMain();
    }

    /** okhttp's pool as PluginBridge(16) builds it: no context, run on the shared clock. */
    public ConnectionPool2(Clock clock) {
        this.context = null;
        this.queue = clock;
    }
}
