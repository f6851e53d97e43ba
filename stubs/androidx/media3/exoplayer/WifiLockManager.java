// Stand-in for media3's WifiLockManager: holds a Wi-Fi lock while enabled and playing.
package androidx.media3.exoplayer;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiLockManager {
    public final Context context;
    public boolean enabled;
    public boolean stayAwake;
    public WifiManager.WifiLock wifiLock;

    public WifiLockManager(Context context) {
        this.context = context;
    }

    public void updateWifiLock(boolean enabled, boolean stayAwake) {
        this.enabled = enabled;
        this.stayAwake = stayAwake;
        if (wifiLock == null && enabled) {
            // A null WifiManager makes the next line throw, unlike media3, which logs a warning
            // and creates no lock.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock lock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
            lock.setReferenceCounted(false);
            wifiLock = lock;
        }
        if (wifiLock != null) {
            if (enabled && stayAwake) {
                wifiLock.acquire();
            } else {
                wifiLock.release();
            }
        }
    }

    /** Called by the player when playback starts or stops. */
    public void setStayAwake(boolean stayAwake) {
        updateWifiLock(enabled, stayAwake);
    }
}
