/*
 * Chooses buffer durations from the kind of source and a memory budget from the device class, and
 * returns them together as one BufferProfile.
 */
package factory;

import app.player.BufferProfile;
import app.player.BufferRequest;
import app.player.PerformanceClass;
import app.player.SourceType;

public final class Factories {
    private Factories() {
    }

    /**
     * Buffer targets by source type (local files need little, on-demand streams much, live streams stay near the
     * edge), and a byte budget by device class.
     */
    public static BufferProfile createBufferProfile(PerformanceClass tier, SourceType type, BufferRequest request) {
        int minMs;
        int maxMs;
        // type must not be null, because a switch on a null enum throws NullPointerException.
        switch (type) {
            case LOCAL:
                minMs = 1000;
                maxMs = 10000;
                break;
            case HLS_LIVE:
                minMs = 4000;
                maxMs = 10000;
                break;
            case HTTP_FLV_LIVE:
                minMs = 2000;
                maxMs = 6000;
                break;
            // Every other source type gets the long window of 15 s to 50 s.
            default:
                minMs = 15000;
                maxMs = 50000;
                break;
        }
        // CONSTRAINED gets 16 << 20 = 16,777,216 bytes (16 MiB), CAPABLE gets 64 MiB, and any
        // other class gets 32 MiB.
        int bytes = tier == PerformanceClass.CONSTRAINED ? 16 << 20 : tier == PerformanceClass.CAPABLE ? 64 << 20 : 32 << 20;
        return new BufferProfile(minMs, maxMs, bytes);
    }
}
