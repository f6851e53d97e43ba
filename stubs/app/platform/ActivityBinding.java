package app.platform;

import android.app.Activity;
import app.embedding.FlutterHost;
import app.insets.SystemUiCallback;

/** Stand-in for Flutter's PlatformPlugin: the activity, its delegate and the system UI it sets. */
public class ActivityBinding {
    public final Activity activity;
    public FlutterHost lifecycleHost;
    public boolean pendingRestore;
    public int systemUiFlags;
    public SystemUiCallback listener;

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    public void removeListener(SystemUiCallback callback) {
        if (listener == callback) {
            listener = null;
        }
    }

    public void applySystemUi() {
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
