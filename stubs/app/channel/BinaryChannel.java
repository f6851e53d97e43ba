package app.channel;

/** Stand-in for a Flutter host interface that asks whether its feature is on. */
public interface BinaryChannel {
    boolean isEnabled();
}
