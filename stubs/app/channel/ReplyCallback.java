package app.channel;

/** Stand-in for Flutter's BasicMessageChannel.Reply, as the sending side sees it. */
public interface ReplyCallback {
    void handle(Object reply);
}
