package plugin.audio;

import channels.MethodChannel;

import plugins.FlutterPlugin;
import plugins.FlutterPluginBinding;

public class JustAudioPlugin implements FlutterPlugin {

    public MethodChannel audioChannel;
    public AudioMethodCallHandler sessionChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        sessionChannel = new AudioMethodCallHandler(binding.applicationContext, binding.messenger);
        audioChannel = new MethodChannel(binding.messenger, "com.example.just_audio.methods");
        audioChannel.setMethodCallHandler(sessionChannel);
        // Registered so that engine destruction also reaches sessionChannel.E() through the
        // Disposer, not only detaching.
        binding.engine.listeners.add(new Disposer(0, this));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        sessionChannel.E();
        sessionChannel = null;
        audioChannel.setMethodCallHandler(null);
    }
}
