package app.channel;

/** Stand-in for Flutter's BinaryMessenger.BinaryReply (type only). */
public interface ReplySink {
}
