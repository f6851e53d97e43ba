/*
 * Pairs a Media3 track group with a track index inside it, compared by both values.
 */
package app.player;

import androidx.media3.common.Tracks;
import kotlin.jvm.internal.Intrinsics;

public final class AudioSelection {
    public final Tracks.Group group;
    public final int trackIndex;

    public AudioSelection(Tracks.Group trackGroup, int trackIndex) {
        this.group = trackGroup;
        this.trackIndex = trackIndex;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioSelection)) {
            return false;
        }
        AudioSelection audioSelection = (AudioSelection) obj;
        // The group is compared with a null-aware check, and the index with plain int equality.
        return Intrinsics.areEqual(this.group, audioSelection.group) && this.trackIndex == audioSelection.trackIndex;
    }

    @Override
    public final int hashCode() {
        // group must be non-null here, because the constructor does not check it. The result is
        // group.hashCode()*31 plus trackIndex.
        return Integer.hashCode(this.trackIndex) + (this.group.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "AudioSelection(group=" + this.group + ", trackIndex=" + this.trackIndex + ")";
    }
}
