package app.channel;

/** Stand-in for Flutter's MethodChannel.Result. */
public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
