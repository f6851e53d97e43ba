// Stand-in for media3's Util: getNowUnixTimeMs.
package H;

import android.os.SystemClock;

public final class M_2 {
    public static long B(long elapsedRealtimeEpochOffsetMs) {
        return elapsedRealtimeEpochOffsetMs == -9223372036854775807L ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime() + elapsedRealtimeEpochOffsetMs;
    }
}
