// Stand-in for media3's MediaCodecSelector: the decoders to try for a MIME type, best first.
package androidx.media3.exoplayer.mediacodec;

import java.util.List;

public interface MediaCodecSelector {
    /**
     * Media3's version also takes secure and tunneling flags.
     */
    List<MediaCodecInfo> getDecoderInfos(String mimeType);
}
