package app.channel;

/** Stand-in for Flutter's BinaryMessenger.TaskQueueOptions (type only). */
public final class ChannelKey {
}
