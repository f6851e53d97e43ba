// Stand-in for media3's Util: getNowUnixTimeMs.
package androidx.media3.common.util;

import android.os.SystemClock;

public final class Util {
    public static long getNowUnixTimeMs(long elapsedRealtimeEpochOffsetMs) {
        return elapsedRealtimeEpochOffsetMs == -9223372036854775807L ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime() + elapsedRealtimeEpochOffsetMs;
    }
}
