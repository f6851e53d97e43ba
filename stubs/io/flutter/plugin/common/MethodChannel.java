package io.flutter.plugin.common;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for Flutter's MethodChannel with its standard method codec: a call is the method name
 * then the arguments, each a standard-codec value; a success reply is byte 0 then the result, an
 * error reply byte 1 then code, message and details; a method nobody implements gets no reply bytes.
 */
public class MethodChannel {
    private static final StandardMessageCodec CODEC = new StandardMessageCodec();

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** null unregisters the channel. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            try {
                handler.onMethodCall(decodeCall(message), new Result() {
                    @Override public void success(Object result) { reply.reply(encodeSuccess(result)); }
                    @Override public void error(String code, String msg, Object details) { reply.reply(encodeError(code, msg, details)); }
                    @Override public void notImplemented() { reply.reply(null); }
                });
            } catch (RuntimeException e) {
                // As the engine does: a handler that throws answers with an error envelope.
                reply.reply(encodeError("error", e.getMessage(), null));
            }
        });
    }

    /** Calls the method on the other side; the callback gets the decoded reply. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        // A null callback fails here once the reply arrives, whereas Flutter's invokeMethod
        // accepts null and simply drops the reply.
        messenger.send(name, encode(new ByteArrayOutputStream(), method, arguments), reply -> {
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            reply.order(ByteOrder.LITTLE_ENDIAN);
            if (reply.get() == 0) {
                callback.success(CODEC.readValue(reply));
            } else {
                callback.error((String) CODEC.readValue(reply), (String) CODEC.readValue(reply), CODEC.readValue(reply));
            }
        });
    }

    public static MethodCall decodeCall(ByteBuffer message) {
        message.order(ByteOrder.LITTLE_ENDIAN);
        // The method name is cast without a type check and leftover bytes are not checked, while
        // Flutter's codec throws IllegalArgumentException in either case.
        return new MethodCall((String) CODEC.readValue(message), CODEC.readValue(message));
    }

    public static ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(0);
        return encode(stream, result);
    }

    public static ByteBuffer encodeError(String code, String message, Object details) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(1);
        return encode(stream, code, message, details);
    }

    /** Appends the values in the standard codec to what the stream holds. */
    private static ByteBuffer encode(ByteArrayOutputStream stream, Object... values) {
        for (Object value : values) {
            CODEC.writeValue(stream, value);
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
        buffer.put(stream.toByteArray());
        buffer.flip();
        return buffer;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }
}
