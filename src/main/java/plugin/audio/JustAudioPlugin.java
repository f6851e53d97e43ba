package plugin.audio;

import io.flutter.plugin.common.MethodChannel;

import plugins.FlutterPlugin;
import plugins.FlutterPluginBinding;

public class JustAudioPlugin implements FlutterPlugin {

    public MethodChannel audioChannel;
    public AudioMethodCallHandler methodCallHandler;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        methodCallHandler = new AudioMethodCallHandler(binding.applicationContext, binding.messenger);
        audioChannel = new MethodChannel(binding.messenger, "com.example.just_audio.methods");
        audioChannel.setMethodCallHandler(methodCallHandler);
        // Registered so that engine destruction also reaches methodCallHandler.dispose() through the
        // Disposer, not only detaching.
        binding.engine.addEngineLifecycleListener(new Disposer(0, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        methodCallHandler.dispose();
        methodCallHandler = null;
        audioChannel.setMethodCallHandler(null);
    }
}
