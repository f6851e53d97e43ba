/*
 * Coroutine body that gives a surface from the player's current SurfaceProvider to the active
 * video output. It then releases the surface the provider had retained under the new one, and
 * stores the provider's identity as the player's playbackListener.
 */
package app.player;

import android.view.Surface;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import kotlin.Unit;

import java.util.LinkedHashMap;

public final class SurfaceAttachJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final FfmpegPlayer player;

    public SurfaceAttachJob(FfmpegPlayer player, Continuation continuation) {
        super(2, continuation);
        this.player = player;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SurfaceAttachJob) create((CoroutineScope) p1,
            (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SurfaceAttachJob(player, completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        ResultKt.throwOnFailure(value);

        FfmpegPlayer player = this.player;
        SurfaceProvider surfaceEntry = player.currentItem;
        // Without a current item, nothing is created or changed.
        if (surfaceEntry == null) return Unit.INSTANCE;

        Surface surface = surfaceEntry.createSurface();

        // When videoCodec is set, its codec gets the surface; the native software path is used
        // only otherwise.
        if (player.videoCodec != null) {
            player.videoCodec.codec.setOutputSurface(surface);
        } else {
            StreamInfo info = player.videoStream;
            if (info != null) {
                boolean result = YlFfmpegBridge.INSTANCE.nativeConfigureSoftwareVideo(
                    player.getDecoder().handle,
                    info.index,
                    surface);
                if (!result) {
                    // Thrown before the retained surface is released or playbackListener is set,
                    // so a failed configure changes neither.
                    throw new PlaybackFailure(ErrorCode.PLATFORM_FAILURE);
                }

                // Raised by one per successful native configure.
                player.bufferedPosition++;
            }
        }

        // Release the surface that was mapped to the attached one, if any.
        Surface previous = (Surface) ((LinkedHashMap) surfaceEntry.retained).remove(surface);
        if (previous != null) {
            previous.release();
        }

        // Set last, after the surface has been handed over and the old one released.
        player.playbackListener = surfaceEntry.identity();

        return Unit.INSTANCE;
    }
}
