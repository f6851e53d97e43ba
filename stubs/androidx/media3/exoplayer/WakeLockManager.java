// Stand-in for media3's WakeLockManager: holds a wake lock while enabled and playing.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLockManager {
    public final Context context;
    public boolean enabled;
    public boolean stayAwake;
    public PowerManager.WakeLock wakeLock;

    public WakeLockManager(Context context) {
        this.context = context;
    }

    public void updateWakeLock(boolean enabled, boolean stayAwake) {
        this.enabled = enabled;
        this.stayAwake = stayAwake;
        if (wakeLock == null && enabled) {
            // A null PowerManager makes the next line throw, unlike media3, which logs a warning
            // and creates no lock.
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wake = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            wake.setReferenceCounted(false);
            wakeLock = wake;
        }
        if (wakeLock != null) {
            if (enabled && stayAwake) {
                wakeLock.acquire();
            } else {
                wakeLock.release();
            }
        }
    }

    /** Called by the player when playback starts or stops. */
    public void setStayAwake(boolean stayAwake) {
        updateWakeLock(enabled, stayAwake);
    }
}
