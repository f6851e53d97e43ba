package app.messaging;

/** Stand-in for a method-call result as an event sink: a value, or a database error. */
public interface MessageSink {
    void sendEvent(Object event);

    void onSqliteError(Object details, String message);
}
