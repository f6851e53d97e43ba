/*
 * Looks decoderName up in the full codec list on every call; null or an unlisted name gives
 * UNKNOWN.
 */
package app.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import app.bridge2.DecoderMode;

/** Tells a hardware decoder from a software one by what the device's codec list says of it. */
public final class DecoderClassifier {
    public DecoderMode classify(String decoderName) {
        if (decoderName != null) {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                // Encoders are not filtered out, and the first entry with the name decides, so a
                // listed name is always HARDWARE or SOFTWARE.
                if (info.getName().equals(decoderName)) {
                    return info.isHardwareAccelerated() ? DecoderMode.HARDWARE : DecoderMode.SOFTWARE;
                }
            }
        }
        return DecoderMode.UNKNOWN;
    }
}
