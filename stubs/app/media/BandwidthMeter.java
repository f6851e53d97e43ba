package app.media;

/** Stand-in for Flutter's BasicMessageChannel.Reply, as the handler side sees it. */
public interface BandwidthMeter {
    void reply(Object reply);
}
