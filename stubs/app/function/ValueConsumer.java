package app.function;

/** Stand-in for the function a flow collector hands each value to. */
public interface ValueConsumer {
    void accept(Object value);
}
