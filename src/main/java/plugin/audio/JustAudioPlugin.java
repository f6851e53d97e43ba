/*
 * Connects a method channel to an AudioMethodCallHandler built from the binding's application
 * context and messenger. That handler is disposed on detach, or, through a kind-0 Disposer added
 * to the engine's listeners, when the engine is destroyed.
 */
package plugin.audio;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class JustAudioPlugin implements FlutterPlugin {

    public MethodChannel audioChannel;
    public AudioMethodCallHandler methodCallHandler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        methodCallHandler = new AudioMethodCallHandler(binding.getApplicationContext(), binding.getBinaryMessenger());
        audioChannel = new MethodChannel(binding.getBinaryMessenger(), "com.example.just_audio.methods");
        audioChannel.setMethodCallHandler(methodCallHandler);
        // Registered so that engine destruction also reaches methodCallHandler.dispose() through the
        // Disposer, not only detaching.
        binding.getFlutterEngine().addEngineLifecycleListener(new Disposer(0, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodCallHandler.dispose();
        methodCallHandler = null;
        // Unregistering stops the channel from routing further calls to the disposed handler.
        audioChannel.setMethodCallHandler(null);
    }
}
