// Stand-in for media3's AnalyticsListener.EventTime: realtime a, timeline b, window index c.
package N;

import androidx.media3.common.Timeline;

public final class a_2 {
    public final long a;
    public final Timeline b;
    public final int c;

    public a_2(long realtimeMs, Timeline timeline, int windowIndex) {
        this.a = realtimeMs;
        this.b = timeline;
        this.c = windowIndex;
    }
}
