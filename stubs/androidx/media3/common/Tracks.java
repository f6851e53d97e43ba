// Stand-in for media3's Tracks: its groups, each a TrackGroup with which tracks are supported and selected.
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(ImmutableList.of());
    public final ImmutableList groups;

    public Tracks(ImmutableList groups) {
        this.groups = groups;
    }

    /** Tracks.Group: the group's length, its TrackGroup, and which tracks are supported and selected. */
    public static final class Group {
        public final int length;
        public final TrackGroup mediaTrackGroup;
        public final boolean[] trackSupported;
        public final boolean[] trackSelected;

        /**
         * One support flag per track; media3's Group takes an adaptive flag and per-track support
         * levels.
         */
        public Group(TrackGroup mediaTrackGroup, boolean[] trackSupported, boolean[] trackSelected) {
            this.length = mediaTrackGroup.formats.length;
            this.mediaTrackGroup = mediaTrackGroup;
            this.trackSupported = trackSupported;
            this.trackSelected = trackSelected;
        }

        public boolean isTrackSupported(int index) {
            return trackSupported[index];
        }

        public boolean isTrackSelected(int index) {
            return trackSelected[index];
        }

        public Format getTrackFormat(int index) {
            return mediaTrackGroup.formats[index];
        }
    }
}
