package plugins;

import android.content.Context;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding, built by the host for each plug-in. */
public class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger messenger;
    public final FlutterEngine engine;

    public FlutterPluginBinding(Context applicationContext, BinaryMessenger messenger, FlutterEngine engine) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
        this.engine = engine;
    }
}
