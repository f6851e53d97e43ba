package app.channel;

/** Stand-in for Flutter's BasicMessageChannel.MessageHandler. */
public interface MessageHandler {
    void handle(Object message, app.media.BandwidthMeter reply);
}
