package app.embedding;

import android.os.Bundle;
import app.activity.BackHandlingActivity;

/** Stand-in for Flutter's FlutterFragment: its arguments, back callback and host activity. */
public class HostFragment implements FlutterHost {
    public final Bundle arguments = new Bundle();
    public final BackCallback backCallback = new BackCallback();
    public BackHandlingActivity hostActivity;

    public BackHandlingActivity getHostActivity() {
        return hostActivity;
    }
}
