package app.player;

/**
 * Renders nothing: b always returns null and d always returns the same constant.
 */
public final class PlaceholderRenderer extends I.n_2 {
    @Override
    public final R0.f_2 b(e0.h_2 format, B0.h_2 sample) {
        return null;
    }

    @Override
    public final long d(B0.h_2 sample) {
        return -9223372036854775807L;
    }

    public PlaceholderRenderer(int priority) {
        super(priority);
    }
}
