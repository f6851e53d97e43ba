package app.callbacks;

/** Stand-in for Flutter's MethodChannel.Result as the connectivity check answers. */
public interface ResultCallback {
    void success(Object result);

    void error();
}
