package app.channel;

import app.bridge2.HandlerRef;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessenger as the engine's own messenger offers it. */
public interface MessageDispatcher {
    void sendMessage(String channel, ByteBuffer message, ReplySink reply);

    void addHandler(String channel, BinaryMessenger.BinaryMessageHandler handler);

    void registerMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, HandlerRef queue);

    void sendBinary(String channel, ByteBuffer message);

    HandlerRef getDecoder(ChannelKey options);
}
