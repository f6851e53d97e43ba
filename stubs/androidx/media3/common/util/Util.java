// Stand-in for media3's Util: getNowUnixTimeMs.
package androidx.media3.common.util;

import android.os.SystemClock;
import androidx.media3.common.C;

public final class Util {
    public static long getNowUnixTimeMs(long elapsedRealtimeEpochOffsetMs) {
        return elapsedRealtimeEpochOffsetMs == C.TIME_UNSET ? System.currentTimeMillis()
                : SystemClock.elapsedRealtime() + elapsedRealtimeEpochOffsetMs;
    }
}
