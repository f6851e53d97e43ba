package app.embedding;

/** Stand-in for the embedding's shared motion-event reference. */
public final class EventHandlerReference {
    public static final Object SHARED = new Object();

    private EventHandlerReference() {
    }
}
