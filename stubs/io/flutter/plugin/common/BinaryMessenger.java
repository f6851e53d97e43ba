package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessenger: named channels carrying byte messages and replies. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
