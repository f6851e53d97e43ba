package android.support.v4.media.session;

import app.bridge2.DecoderMode2;
import app.bridge2.Metrics;
import app.player.DecoderClassifier;

/**
 * A merged class. Kind 24 holds a session's statistics: the metrics k, when the source was opened l,
 * and when the open rebuffer began m. The (mode, registry) form is the player's decoder selector.
 */
public final class t_2 {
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
}
