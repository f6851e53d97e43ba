/*
 * Coroutine body that delivers one PlayerEvent from a Media3Player. For a Snapshot carrying
 * geometry, it first resizes the output texture buffer; it then passes the event to the player's
 * listener together with the player's identity. Nothing happens once the player is closing.
 */
package app.player;

import app.bridge2.AndroidSizeMessage;
import app.bridge2.DisplaySizeMessage;
import io.flutter.view.TextureRegistry.SurfaceTextureEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SurfaceSizeUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PlayerEvent source;
    public final Media3Player owner;

    public SurfaceSizeUpdater(Media3Player player, PlayerEvent event, Continuation continuation) {
        super(2, continuation);
        this.owner = player;
        this.source = event;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        SurfaceSizeUpdater surfaceSizeUpdater = (SurfaceSizeUpdater) create(scope, (Continuation) obj2);
        kotlin.Unit unit = Unit.INSTANCE;
        surfaceSizeUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SurfaceSizeUpdater(this.owner, this.source, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        Media3Player player = this.owner;
        if (!player.closing) {
            PlayerEvent event = this.source;
            if (event instanceof Snapshot) {
                SurfaceProvider output = player.output;
                if (output != null) {
                    DisplaySizeMessage geometry = ((Snapshot) event).value.geometry;
                    output.getClass();
                    if (geometry != null) {
                        AndroidSizeMessage size = geometry.logicalSize;
                        // Sizes are cut to int by truncation, so a logical width of 1280.9 becomes
                        // 1280.
                        int width = (int) size.width;
                        int height = (int) size.height;
                        // Resize the texture buffer to the reported video size
                        if (!output.closed && width > 0 && height > 0) {
                            ((SurfaceTextureEntry) output.owner).surfaceTexture().setDefaultBufferSize(width, height);
                        }
                    }
                }
            }
            // Every event, Snapshot or not, reaches the listener, as long as the player is not
            // closing and a listener is set.
            Listener listener = player.listener;
            if (listener != null) {
                listener.invoke(player.identity, event);
            }
        }
        return Unit.INSTANCE;
    }
}
