package S2;

import app.player.ErrorLogger;
import app.player.FfmpegPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The FFmpeg engine's handler for its HTTP client (merged lambda 1): a failed request that is
 * retried has no caller to receive it, so it is logged.
 */
public final class n_2 implements Function2<Object, Object, Object> {
    public final int id;
    public final FfmpegPlayer player;

    public n_2(int id, FfmpegPlayer player) {
        this.id = id;
        this.player = player;
    }

    @Override
    public Object invoke(Object url, Object failure) {
        new ErrorLogger().log((Throwable) failure);
        return Unit.INSTANCE;
    }
}
