package app.player;

import app.bridge2.DecoderMode;
import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSortComparator implements Comparator {
    public final android.support.v4.media.session.t_2 holder;

    public DeviceSortComparator(android.support.v4.media.session.t_2 holder) {
        this.holder = holder;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int rank1;
        V.p_2 candidate = (V.p_2) obj;
        DecoderClassifier connectionConfig = (DecoderClassifier) this.holder.m;
        DecoderMode decoderMode = connectionConfig.classify(candidate.a_3);
        // Ranks: 0 for HARDWARE, 1 for g or a name passing a.a_2.H, 2 otherwise. h forces 2 unless
        // the mode is HARDWARE. Lower ranks sort first.
        int rank2 = 2;
        // Rank: hardware decoders first, then preferred ones, then the rest
        if (decoderMode == DecoderMode.HARDWARE) {
            rank1 = 0;
        } else if (candidate.h) {
            rank1 = 2;
        } else if (!candidate.g) {
            String str = candidate.a_3;
            Intrinsics.checkNotNullExpressionValue(str, "name");
            rank1 = a.a_2.H(str) ? 1 : 2;
        } else {
            rank1 = 1;
        }
        Integer firstRank = Integer.valueOf(rank1);
        V.p_2 candidate2 = (V.p_2) obj2;
        if (connectionConfig.classify(candidate2.a_3) == DecoderMode.HARDWARE) {
            rank2 = 0;
        } else if (!candidate2.h) {
            if (candidate2.g) {
                rank2 = 1;
            } else {
                String str2 = candidate2.a_3;
                Intrinsics.checkNotNullExpressionValue(str2, "name");
                if (a.a_2.H(str2)) {
                    rank2 = 1;
                }
            }
        }
        Integer secondRank = Integer.valueOf(rank2);
        if (firstRank == secondRank) {
            return 0;
        }
        return firstRank.compareTo(secondRank);
    }
}
