/*
 * Orders MediaCodecInfo candidates for a DecoderSelector so that lower-ranked decoders come first.
 * Each candidate is ranked by the DecoderClassifier in the selector's registry and by the codec's
 * own flags. Both arguments are ranked with the same rules, and the two ranks are then compared as
 * integers.
 */
package app.player;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import app.bridge2.DecoderMode;
import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSortComparator implements Comparator {
    public final DecoderSelector holder;

    public DeviceSortComparator(DecoderSelector holder) {
        this.holder = holder;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int rank1;
        MediaCodecInfo candidate = (MediaCodecInfo) obj;
        // The classifier is read once and used for both candidates.
        DecoderClassifier classifier = this.holder.registry;
        DecoderMode decoderMode = classifier.classify(candidate.name);
        // Ranks: 0 for HARDWARE, 1 for hardwareOrVendor or a name passing isDeviceDecoderName, 2 otherwise. softwareOnly forces 2 unless
        // the mode is HARDWARE. Lower ranks sort first.
        int rank2 = 2;
        // Rank: hardware decoders first, then preferred ones, then the rest
        if (decoderMode == DecoderMode.HARDWARE) {
            rank1 = 0;
        } else if (candidate.softwareOnly) {
            rank1 = 2;
        } else if (!candidate.hardwareOrVendor) {
            String name = candidate.name;
            Intrinsics.checkNotNullExpressionValue(name, "name");
            rank1 = MediaCodecInfo.isDeviceDecoderName(name) ? 1 : 2;
        } else {
            rank1 = 1;
        }
        Integer firstRank = Integer.valueOf(rank1);
        MediaCodecInfo candidate2 = (MediaCodecInfo) obj2;
        // The second candidate is ranked by the same rules, and rank2 keeps its default of 2 when
        // no branch applies.
        if (classifier.classify(candidate2.name) == DecoderMode.HARDWARE) {
            rank2 = 0;
        } else if (!candidate2.softwareOnly) {
            if (candidate2.hardwareOrVendor) {
                rank2 = 1;
            } else {
                String name = candidate2.name;
                Intrinsics.checkNotNullExpressionValue(name, "name");
                if (MediaCodecInfo.isDeviceDecoderName(name)) {
                    rank2 = 1;
                }
            }
        }
        Integer secondRank = Integer.valueOf(rank2);
        if (firstRank == secondRank) {
            return 0;
        }
        // A negative result means obj sorts first: a HARDWARE candidate (rank 0) against a
        // software-only one (rank 2) gives 0.compareTo(2), which is -1.
        return firstRank.compareTo(secondRank);
    }
}
