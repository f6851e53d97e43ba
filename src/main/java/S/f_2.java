package S;

import android.content.Context;

import app.player.OutputIdentity;

/**
 * A placeholder output: surface k is rendered to until the app's surface takes over, and its output l never
 * reports first frames. g() gives the placeholder up.
 */
public final class f_2 {
    public final Object k;
    public final Object l;

    public f_2(Context context) {
        this.k = new h0.n_2();
        this.l = new OutputIdentity(0L, false);
    }

    public void g() {
        ((h0.n_2) k).release();
    }
}
