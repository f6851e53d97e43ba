package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Stand-in for Flutter's BinaryMessenger: named channels carrying byte messages and replies. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** As the engine's own messenger offers it: a message that wants no reply. */
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    /** Only the engine's own messenger takes a task queue. */
    default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        // Throws even for a null taskQueue, whereas Flutter's default falls back to the
        // two-argument setMessageHandler and throws only for a non-null queue.
        throw new UnsupportedOperationException();
    }

    /** Only the engine's own messenger makes task queues. */
    default TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        throw new UnsupportedOperationException();
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    /** Stand-in for Flutter's BinaryMessenger.TaskQueue (type only). */
    interface TaskQueue {
    }

    /** Stand-in for Flutter's BinaryMessenger.TaskQueueOptions (type only). */
    final class TaskQueueOptions {
    }
}
