package android.support.v4.media.session;

import android.media.MediaCodecList;
import android.os.Bundle;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import app.bridge2.DecoderPolicy;
import app.bridge2.Metrics;
import app.player.DecoderClassifier;
import app.player.DeviceSortComparator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * R8's merged class in MediaSessionCompat's package; here MediaSessionCompat's bundle class-loader fix, a
 * session's statistics (kind 24: the metrics k, when the source was opened l, when the open rebuffer began m)
 * and the player's decoder selector (mode, registry in m).
 */
public class t_2 {
    /** decoder selection flags */
    public static int n;
    public final int kind;
    public Object k;
    public Object l;
    public Object m;
    public final DecoderPolicy mode;

    public t_2(int kind) {
        this.kind = kind;
        this.k = new Metrics(null, null, null, null, null, null, null, null, null, null, null);
        this.mode = null;
    }

    public t_2(DecoderPolicy mode, DecoderClassifier registry) {
        this.kind = 0;
        this.mode = mode;
        this.m = registry;
    }

    /** Closes an open rebuffer at now, adding its length to the rebuffer time. */
    public void F(long now) {
        Long since = (Long) m;
        if (since != null) {
            Metrics metrics = (Metrics) k;
            long total = metrics.rebufferDurationMs != null ? metrics.rebufferDurationMs : 0L;
            k = Metrics.copy(metrics, null, null, null, total + Math.max(0L, now - since), null, null, null, null, null, null, 2039);
            m = null;
        }
    }

    /** getDecoderInfos: the device's decoders for the MIME type, in its order for SYSTEM_DEFAULT, else hardware first. */
    public List<MediaCodecInfo> getDecoderInfos(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (android.media.MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder() && Arrays.stream(info.getSupportedTypes()).anyMatch(mimeType::equalsIgnoreCase)) {
                infos.add(new MediaCodecInfo(info.getName(), info.isHardwareAccelerated() || info.isVendor(), info.isSoftwareOnly()));
            }
        }
        if (mode != DecoderPolicy.SYSTEM_DEFAULT) {
            infos.sort(new DeviceSortComparator(this));
        }
        return infos;
    }

    public static void G(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(t_2.class.getClassLoader());
        }
    }
}
