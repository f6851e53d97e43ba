/*
 * Registers the createPlayer handler on a messenger, or removes it when the api is null. The
 * handler decodes the request with the host API codec, calls createPlayer, and always replies:
 * with a one-element list on success or with the wrapped error on any Throwable.
 */
package app.bridge2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.Collections;

/** Registers the factory API's channel on a messenger, or with a null api unregisters it. */
public final class ChannelSetup {
    public static final String CREATE_PLAYER = "dev.flutter.pigeon.yl_player_android.AndroidPlayerFactoryApi.createPlayer";

    public static void setUp(ChannelSetup setup, BinaryMessenger messenger, AndroidPlayerFactoryApi api) {
        // Uses the host API codec, so the request arrives already decoded as a CreateRequest.
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, CREATE_PLAYER, AndroidPlayerHostApis.messageCodec());
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            // The message is a list whose first element is the request.
            CreateRequest request = (CreateRequest) ((java.util.List<?>) message).get(0);
            Object wrapped;
            try {
                wrapped = Collections.singletonList(api.createPlayer(request));
            } catch (Throwable e) {
                // Any Throwable, errors included, becomes an error reply instead of leaving the
                // caller waiting.
                wrapped = AndroidApiDispatcherKt.wrapError(e);
            }
            reply.reply(wrapped);
        });
    }
}
