// Stand-in for media3's Timeline: one window per media item of the playlist.
package E;

import java.util.List;

public final class Z_2 {
    public final List<F_2> items;

    public Z_2(List<F_2> items) {
        this.items = items;
    }

    /** isEmpty */
    public boolean p() {
        return items.isEmpty();
    }

    /** getWindow: on-demand items have no window start time. */
    public Y_2 m(int index, Y_2 window, long defaultPositionProjectionUs) {
        window.c = items.get(index);
        window.f = -9223372036854775807L;
        window.g = -9223372036854775807L;
        return window;
    }
}
