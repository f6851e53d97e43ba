/*
 * Flutter's DartMessenger is a class, not an interface.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;

/** Stand-in for the Flutter engine's DartMessenger. */
public interface DartMessenger {
    void send(String channel, ByteBuffer message, BinaryMessenger.BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler, BinaryMessenger.TaskQueue taskQueue);

    BinaryMessenger.TaskQueue makeBackgroundTaskQueue(BinaryMessenger.TaskQueueOptions options);
}
