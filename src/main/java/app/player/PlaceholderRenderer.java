/*
 * Subclass of I.n_2 whose b always returns null and whose d always returns C.TIME_UNSET; the
 * priority is passed to the superclass.
 */
package app.player;

import androidx.media3.common.C;

public final class PlaceholderRenderer extends I.n_2 {
    @Override
    public final R0.f_2 b(e0.h_2 format, B0.h_2 sample) {
        return null;
    }

    @Override
    public final long d(B0.h_2 sample) {
        return C.TIME_UNSET;
    }

    public PlaceholderRenderer(int priority) {
        super(priority);
    }
}
