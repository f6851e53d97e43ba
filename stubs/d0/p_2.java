// Stand-in for media3's DefaultTrackSelector: holds the selection parameters e and tells the player when they change.
package d0;

import android.content.Context;

public final class p_2 {
    public volatile k_2 e = new k_2(new j_2(null));
    public Runnable listener;

    public p_2(Context context) {
    }

    /** setParameters */
    public void b(k_2 parameters) {
        e = parameters;
        Runnable invalidated = listener;
        if (invalidated != null) {
            invalidated.run();
        }
    }
}
