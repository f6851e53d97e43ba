/*
 * Function0 that runs one deferred action on its payload, chosen by kind, with the payload cast to
 * the type that case needs. The actions are returning an IOException, building a share provider
 * authority, completing a future, pausing a player, lazily creating the shared
 * AudioFocusController, finishing native software video and checking a session's policy support.
 * The last two throw PlaybackFailure on failure.
 */
package util.sequences;

import androidx.media3.common.Player;
import kotlin.jvm.functions.Function0;
import dev.fluttercommunity.plus.share.Share;


import android.app.Activity;
import android.content.Context;

import app.player.FfmpegPlayer;
import app.player.PlaybackSession;
import app.player.ErrorCode;
import app.player.Demuxer;
import app.player.PlayerDependencies;
import app.player.PlayerSession;
import app.player.PlaybackFailure;
import app.player.ReceiverRegistry;
import app.player.AudioFocusController;

import dev.ylplayer.yl_player_android.YlFfmpegBridge;

import text.TextFormat;

import common.Singletons;

import kotlin.Unit;


import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

public final class DeferredAction implements Function0 {

    public final int kind;
    public final Object payload;

    public DeferredAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.payload;
        switch (this.kind) {
            case 0:
                // Returns the exception rather than throwing it.
                return (IOException) obj;
            case 1:
                Share share = (Share) obj;
                Context activity = (Activity) share.activity;
                // The authority is the package name plus ".flutter.share_provider", taken from the
                // activity when present and otherwise from the stored context.
                return TextFormat.concat((activity == null ? (Context) share.context : activity).getPackageName(), ".flutter.share_provider");
            case 2:
                ((CompletableFuture) obj).complete(unit);
                return unit;
            case 3:
                Player player = ((PlaybackSession) obj).exoPlayer;
                if (player == null) {
                    // An unset exoPlayer throws UninitializedPropertyAccessException before
                    // anything is paused, so the following throw is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                player.setPlayWhenReady(false);
                return unit;
            case 4:
                Context context = ((PlayerDependencies) obj).context;
                Intrinsics.checkNotNullParameter(context, "context");
                AudioFocusController audioFocusController = Singletons.audioFocusController;
                // Created once and cached in Singletons; later calls return the cached controller.
                if (audioFocusController == null) {
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext != null) {
                        // The application context is preferred, falling back to the given context
                        // when it is null.
                        context = applicationContext;

                    }
                    audioFocusController = new AudioFocusController(new ReceiverRegistry(context));
                    Singletons.audioFocusController = audioFocusController;
                }
                return audioFocusController;
            case 5:
                FfmpegPlayer ffmpegPlayer = (FfmpegPlayer) obj;
                Demuxer demuxer = ffmpegPlayer.getDecoder();
                long[] frameTimes = YlFfmpegBridge.INSTANCE.nativeFinishSoftwareVideo(demuxer.handle);
                // A null result from the native call means finishing failed.
                if (frameTimes == null) {
                    throw new PlaybackFailure(ErrorCode.FINISH_FAILED);
                }
                return frameTimes;
            default:
                // Returns Unit when the session supports the policy, otherwise throws
                // POLICY_UNSUPPORTED.
                if (((PlayerSession) obj).policySupported()) {
                    return unit;
                }
                throw new PlaybackFailure(ErrorCode.POLICY_UNSUPPORTED);
        }
    }
}
