package app.bridge2;

/** Stand-in for Flutter's BinaryMessenger.TaskQueue (type only). */
public interface HandlerRef {
}
