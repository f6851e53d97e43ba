package plugins;

import android.content.Context;
import embedding.Engine;
import messaging.Messenger;

/** Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding, built by the host for each plug-in. */
public class FlutterPluginBinding {
    public final Context applicationContext;
    public final Messenger messenger;
    public final Engine engine;

    public FlutterPluginBinding(Context applicationContext, Messenger messenger, Engine engine) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
        this.engine = engine;
    }
}
