package embedding;

/** Stand-in for Flutter's FlutterEngine.EngineLifecycleListener. */
public interface EngineListener {
    void onRestart();

    void onDestroy();
}
