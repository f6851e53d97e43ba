package app.player;

import app.time.Clock;

/** okhttp's connection pool as PluginBridge(16) builds it: on the shared clock. */
public final class ConnectionPool2 {
    public final Clock clock;

    public ConnectionPool2(Clock clock) {
        this.clock = clock;
    }
}
