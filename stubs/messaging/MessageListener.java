package messaging;

/** Stand-in for the sending side of Flutter's EventChannel.EventSink: one event to Dart. */
public interface MessageListener {
    void onMessage(Object message);
}
