// Stand-in for media3's AnalyticsListener.EventTime: realtime a, timeline b, window index c.
package N;

public final class a_2 {
    public final long a;
    public final E.Z_2 b;
    public final int c;

    public a_2(long realtimeMs, E.Z_2 timeline, int windowIndex) {
        this.a = realtimeMs;
        this.b = timeline;
        this.c = windowIndex;
    }
}
