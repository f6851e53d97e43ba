package io.flutter.plugin.common;

/** Stand-in for Flutter's BasicMessageChannel: a named channel on a messenger with a codec. */
public class BasicMessageChannel<T> {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** null unregisters the channel. */
    public void setMessageHandler(MessageHandler<T> handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        // An exception from the handler reaches the messenger, whereas Flutter's wrapper logs it
        // and replies null.
        messenger.setMessageHandler(name, (message, reply) ->
                handler.onMessage(codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value))));
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(reply == null ? null : codec.decodeMessage(reply)));
    }

    /** Stand-in for BasicMessageChannel.MessageHandler: handles one message and answers through the reply. */
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    /** Stand-in for BasicMessageChannel.Reply: the answer to a message, on the handler's side and the sender's. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
