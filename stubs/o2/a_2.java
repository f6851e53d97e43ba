package o2;

import app.channel.MessageHandler;
import app.channel.ReplyCallback;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

/** Stand-in for Flutter's BasicMessageChannel: a named channel on a messenger with a codec. */
public class a_2 {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;

    public a_2(BinaryMessenger messenger, String name, MessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** setMessageHandler; null unregisters the channel. */
    public void j(MessageHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) ->
                handler.handle(codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value))));
    }

    public void send(Object message, ReplyCallback callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.handle(reply == null ? null : codec.decodeMessage(reply)));
    }
}
