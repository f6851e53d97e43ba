/*
 * One Function1 class serves three operations on a single FfmpegPlayer, chosen by the caseId fixed
 * at construction. The decode and render cases call the native bridge with the player's decoder
 * handle.
 */
package app.player;

import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import kotlin.jvm.functions.Function1;

/*
 * Software video callbacks picked by caseId: decode a packet, render the
 * decoded frame, or tell whether a codec name is set.
 */
public final class PlayerCallback implements Function1 {

    public final int caseId;
    public final FfmpegPlayer player;

    public PlayerCallback(FfmpegPlayer player, int caseId) {
        this.caseId = caseId;
        this.player = player;
    }

    @Override
    public final Object invoke(Object value) {
        switch (caseId) {
            case 0: {
                final DecodeRequest packet = (DecodeRequest) value;

                final long[] frame = YlFfmpegBridge.INSTANCE.nativeDecodeSoftwareVideo(player.getDecoder().handle, packet.data, packet.presentationTimeUs, packet.durationUs);
                // A null frame from native decoding becomes a DECODE_FAILED PlaybackFailure, so
                // callers get an exception, never a null frame.
                if (frame == null) throw new PlaybackFailure(ErrorCode.DECODE_FAILED);

                return frame;
            }

            case 1: {
                return YlFfmpegBridge.INSTANCE.nativeRenderSoftwareVideoFrame(player.getDecoder().handle);
            }

            // Every caseId other than 0 and 1 lands here and ignores value.
            default: {
                return player.codecName != null;
            }
        }
    }
}
