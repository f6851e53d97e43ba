// Stand-in for media3's Timeline: one window per media item of the playlist.
package androidx.media3.common;

import java.util.List;

public class Timeline {
    public final List<MediaItem> items;

    public Timeline(List<MediaItem> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /** On-demand items have no window start time. */
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        // Only the item and two times are filled; media3's getWindow sets every Window field,
        // duration included.
        window.mediaItem = items.get(windowIndex);
        window.windowStartTimeMs = C.TIME_UNSET;
        window.elapsedRealtimeEpochOffsetMs = C.TIME_UNSET;
        return window;
    }

    /** Timeline.Window: its media item, its start and its epoch offset (ms). */
    public static final class Window {
        public MediaItem mediaItem;
        public long windowStartTimeMs = C.TIME_UNSET;
        public long elapsedRealtimeEpochOffsetMs = C.TIME_UNSET;
    }
}
