/*
 * Reads the device's regular decoders once, at construction, into a list of names and a
 * name-to-mode map that decoderModeOf consults.
 */
package app.player;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import app.bridge2.DecoderMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The codec registry: the device's decoders, read once from MediaCodecList, and how each decodes. */
public final class CodecRegistry {
    public final List<CodecInfo> codecs = new ArrayList<>();
    private final Map<String, DecoderMode> modes = new HashMap<>();

    public CodecRegistry() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                codecs.add(new CodecInfo(info.getName()));
                // Hardware acceleration is checked first, so a decoder is SOFTWARE only when it is
                // not accelerated and is software-only, and UNKNOWN when it is neither. A name
                // listed twice appears twice in codecs, while modes keeps the later entry's mode.
                modes.put(info.getName(), info.isHardwareAccelerated() ? DecoderMode.HARDWARE
                        : info.isSoftwareOnly() ? DecoderMode.SOFTWARE : DecoderMode.UNKNOWN);
            }
        }
    }

    /** UNKNOWN for a name the device does not list. */
    public DecoderMode decoderModeOf(String name) {
        DecoderMode mode = modes.get(name);
        return mode != null ? mode : DecoderMode.UNKNOWN;
    }
}
