/*
 * Builds, once at class load, a static set of three decoder error codes: init failure, decoding
 * failure and unavailable.
 */
package app.player;

import java.util.Set;
import kotlin.collections.SetsKt;

public abstract class DecoderRequirements {
    public static final Set supportedDecoders;

    static {
        supportedDecoders = SetsKt.setOf(new ErrorCode[]{ErrorCode.DECODER_INIT_FAILED, ErrorCode.DECODER_FAILED, ErrorCode.DECODER_UNAVAILABLE});
    }
}
