package io.flutter.plugin.platform;

import android.app.Activity;
import app.insets.SystemUiCallback;

/** Stand-in for Flutter's PlatformPlugin: the activity, its delegate and the system UI it sets. */
public class PlatformPlugin {
    public final Activity activity;
    public PlatformPluginDelegate platformPluginDelegate;
    public boolean pendingRestore;
    public int mEnabledOverlays;
    public SystemUiCallback listener;

    public PlatformPlugin(Activity activity) {
        this.activity = activity;
    }

    public void removeListener(SystemUiCallback callback) {
        if (listener == callback) {
            listener = null;
        }
    }

    public void updateSystemUiOverlays() {
        // This only sets the visibility flags, while Flutter's version also reapplies the last
        // system overlay style it was given.
        activity.getWindow().getDecorView().setSystemUiVisibility(mEnabledOverlays);
    }

    /** Stand-in for Flutter's PlatformPlugin.PlatformPluginDelegate (type only). */
    public interface PlatformPluginDelegate {
    }
}
