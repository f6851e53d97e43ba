package app.platform;

import app.callbacks.ResultCallback;
import app.tracking.PayloadHolder;

/** Stand-in for Flutter's MethodChannel.MethodCallHandler, as the connectivity check takes calls. */
public interface PluginController {
    void handleCheckConnectivity(PayloadHolder call, ResultCallback result);
}
