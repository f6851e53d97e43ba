// Stand-in for media3's WakeLockManager/WifiLockManager: holds a wake or Wi-Fi lock while enabled and playing.
package power;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

public final class ResourceHolder {
    public final Context context;
    public final boolean wifi;
    public boolean enabled;
    public boolean active;
    public Object lock;

    public ResourceHolder(Context context, boolean wifi) {
        this.context = context;
        this.wifi = wifi;
    }

    public void updateWakeLock(boolean enabled, boolean active) {
        this.enabled = enabled;
        this.active = active;
        if (lock == null && enabled && !wifi) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wake = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExoPlayer:WakeLockManager");
            wake.setReferenceCounted(false);
            lock = wake;
        }
        if (lock instanceof PowerManager.WakeLock) {
            if (enabled && active) {
                ((PowerManager.WakeLock) lock).acquire();
            } else {
                ((PowerManager.WakeLock) lock).release();
            }
        }
    }

    public void updateWifiLock(boolean enabled, boolean active) {
        this.enabled = enabled;
        this.active = active;
        if (lock == null && enabled && wifi) {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager");
            wifiLock.setReferenceCounted(false);
            lock = wifiLock;
        }
        if (lock instanceof WifiManager.WifiLock) {
            if (enabled && active) {
                ((WifiManager.WifiLock) lock).acquire();
            } else {
                ((WifiManager.WifiLock) lock).release();
            }
        }
    }

    /** Called by the player when playback starts or stops. */
    public void setActive(boolean active) {
        if (wifi) {
            updateWifiLock(enabled, active);
        } else {
            updateWakeLock(enabled, active);
        }
    }
}
