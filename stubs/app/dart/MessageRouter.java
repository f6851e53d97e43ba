package app.dart;

import app.bridge2.HandlerRef;
import app.channel.ChannelKey;
import app.channel.ReplySink;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;

/** Stand-in for the Flutter engine's DartMessenger. */
public interface MessageRouter {
    void route(String channel, ByteBuffer message, ReplySink reply);

    void registerHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, HandlerRef queue);

    HandlerRef lookup(ChannelKey options);
}
