package android.support.v4.media.session;

import android.os.Bundle;

import app.bridge2.DecoderMode2;
import app.bridge2.Metrics;
import app.player.DecoderClassifier;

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
    public final DecoderMode2 mode;

    public t_2(int kind) {
        this.kind = kind;
        this.k = new Metrics(null, null, null, null, null, null, null, null, null, null, null);
        this.mode = null;
    }

    public t_2(DecoderMode2 mode, DecoderClassifier registry) {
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

    public static void G(Bundle bundle) {
        if (bundle != null) {
            bundle.setClassLoader(t_2.class.getClassLoader());
        }
    }
}
