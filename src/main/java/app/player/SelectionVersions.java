/*
 * Immutable pair of version counters, compared by value and hashed as 31 times the track hash plus
 * the timeline hash.
 */
package app.player;

import text.TextFormat;

/*
 * Track and timeline selection versions.
 */
public final class SelectionVersions {

    public final long track;
    public final long timeline;

    public SelectionVersions(long track, long timeline) {
        this.track = track;
        this.timeline = timeline;
    }

    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelectionVersions)) return false;

        SelectionVersions versions = (SelectionVersions) other;

        if (track != versions.track) return false;
        return timeline == versions.timeline;
    }

    public final int hashCode() {
        // Example: track 2 and timeline 7 hash to 2*31 + 7 = 69.
        int hash = Long.hashCode(track) * 31;
        return Long.hashCode(timeline) + hash;
    }

    public final String toString() {
        StringBuilder builder = TextFormat.newBuilder("YlSelectionVersions(track=", track, ", timeline=");
        return TextFormat.finish(builder, timeline, ")");
    }
}
