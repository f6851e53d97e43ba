/*
 * Gives Media3 the decoders for a MIME type. The list is built fresh from the device's full codec
 * list on each call and ordered by the policy.
 */
package app.player;

import android.media.MediaCodecList;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import app.bridge2.DecoderPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The player's decoder selector: the decoder policy asked for and the registry that classifies the device's decoders. */
public final class DecoderSelector implements MediaCodecSelector {
    public final DecoderPolicy mode;
    public final DecoderClassifier registry;

    public DecoderSelector(DecoderPolicy mode, DecoderClassifier registry) {
        this.mode = mode;
        this.registry = registry;
    }

    /** The device's decoders for the MIME type, in its order for SYSTEM_DEFAULT, else hardware first. */
    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // Encoders are skipped, and the MIME type matches any supported type regardless of
            // case; the list is empty when nothing matches.
            if (!info.isEncoder() && Arrays.stream(info.getSupportedTypes()).anyMatch(mimeType::equalsIgnoreCase)) {
                // Vendor decoders count as hardware here even when they are not accelerated.
                infos.add(new MediaCodecInfo(info.getName(), info.isHardwareAccelerated() || info.isVendor(), info.isSoftwareOnly()));
            }
        }
        if (mode != DecoderPolicy.SYSTEM_DEFAULT) {
            // List sorting is stable, so decoders the comparator ranks equal keep the device's
            // order.
            infos.sort(new DeviceSortComparator(this));
        }
        return infos;
    }
}
