/*
 * Immutable value snapshot of player state, with value equality over all ten fields. It holds
 * position, live-edge flag, playback intent, selected audio and video tracks, speed, volume and
 * optional width, height and bitrate caps. PlaybackEngine.releaseForRestore yields one and restore
 * accepts one. copy$default builds a new instance in which each field comes either from a source
 * instance or from an argument, as a bitmask chooses.
 */
package app.player;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class RestorePoint {
    public final long positionMs;
    public final boolean liveEdge;
    public final boolean playbackIntended;
    /**
     * May be null, and equals and hashCode handle that.
     */
    public final String selectedAudioTrack;
    /**
     * Must be non-null, because hashCode calls its hashCode directly.
     */
    public final List selectedVideoTracks;
    public final double speed;
    public final double volume;
    /**
     * The three caps are nullable, and a null cap hashes as 0.
     */
    public final Long maxWidth;
    public final Long maxHeight;
    public final Long maxBitrate;

    public RestorePoint(long positionMs, boolean liveEdge, boolean playbackIntended, String selectedAudioTrack, List selectedVideoTracks, double speed, double volume, Long maxWidth, Long maxHeight, Long maxBitrate) {
        this.positionMs = positionMs;
        this.liveEdge = liveEdge;
        this.playbackIntended = playbackIntended;
        this.selectedAudioTrack = selectedAudioTrack;
        this.selectedVideoTracks = selectedVideoTracks;
        this.speed = speed;
        this.volume = volume;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.maxBitrate = maxBitrate;
    }

    // each set bit in i keeps the matching field of restorePoint
    public static RestorePoint copy$default(RestorePoint restorePoint, long j, boolean z, boolean z2, String str, List list, double d, double d2, Long l, Long l2, Long l3, int i) {
        long j2;
        boolean z3;
        boolean z4;
        String str2;
        List list2;
        double d3;
        double d4;
        Long l4;
        Long l5;
        Long l6;
        // Bits map in declaration order: 1 positionMs, 2 liveEdge, 4 playbackIntended, 8
        // selectedAudioTrack, 16 selectedVideoTracks, up to 512 maxBitrate. For example i = 1022
        // keeps every field but takes positionMs from j.
        if ((i & 1) != 0) {
            j2 = restorePoint.positionMs;
        } else {
            j2 = j;
        }
        if ((i & 2) != 0) {
            z3 = restorePoint.liveEdge;
        } else {
            z3 = z;
        }
        if ((i & 4) != 0) {
            z4 = restorePoint.playbackIntended;
        } else {
            z4 = z2;
        }
        if ((i & 8) != 0) {
            str2 = restorePoint.selectedAudioTrack;
        } else {
            str2 = str;
        }
        if ((i & 16) != 0) {
            // When bit 16 is set, the new instance holds the same List object as the source.
            list2 = restorePoint.selectedVideoTracks;
        } else {
            list2 = list;
        }
        if ((i & 32) != 0) {
            d3 = restorePoint.speed;
        } else {
            d3 = d;
        }
        if ((i & 64) != 0) {
            d4 = restorePoint.volume;
        } else {
            d4 = d2;
        }
        if ((i & 128) != 0) {
            l4 = restorePoint.maxWidth;
        } else {
            l4 = l;
        }
        if ((i & 256) != 0) {
            l5 = restorePoint.maxHeight;
        } else {
            l5 = l2;
        }
        if ((i & 512) != 0) {
            l6 = restorePoint.maxBitrate;
        } else {
            l6 = l3;
        }
        restorePoint.getClass();
        // Always returns a new instance; the source is never modified.
        return new RestorePoint(j2, z3, z4, str2, list2, d3, d4, l4, l5, l6);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RestorePoint)) {
            return false;
        }
        RestorePoint restorePoint = (RestorePoint) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, so speed and
        // volume compare as exact values.
        return this.positionMs == restorePoint.positionMs && this.liveEdge == restorePoint.liveEdge && this.playbackIntended == restorePoint.playbackIntended && Intrinsics.areEqual(this.selectedAudioTrack, restorePoint.selectedAudioTrack) && Intrinsics.areEqual(this.selectedVideoTracks, restorePoint.selectedVideoTracks) && Double.compare(this.speed, restorePoint.speed) == 0 && Double.compare(this.volume, restorePoint.volume) == 0 && Intrinsics.areEqual(this.maxWidth, restorePoint.maxWidth) && Intrinsics.areEqual(this.maxHeight, restorePoint.maxHeight) && Intrinsics.areEqual(this.maxBitrate, restorePoint.maxBitrate);
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode = Long.hashCode(this.positionMs) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. This local
        // starts as 1231 and is reused later for maxHeight.
        int hashCode2 = 1231;
        if (true == this.liveEdge) {
            i = 1231;
        } else {
            i = 1237;
        }
        int i2 = (hashCode + i) * 31;
        // playbackIntended false switches the reused value to 1237.
        if (true != this.playbackIntended) {
            hashCode2 = 1237;
        }
        int i3 = (i2 + hashCode2) * 31;
        String str = this.selectedAudioTrack;
        // Throws if selectedVideoTracks is null. A null audio track adds 0.
        int hashCode3 = (this.selectedVideoTracks.hashCode() + ((i3 + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        int hashCode4 = Double.hashCode(this.speed);
        int hashCode5 = Double.hashCode(this.volume);
        int i4 = (((hashCode3 + hashCode4) * 31) + hashCode5) * 31;
        Long l = this.maxWidth;
        int i5 = 0;
        if (l == null) {
            // The positionMs local is reused here for maxWidth's hash, and null gives 0.
            hashCode = 0;
        } else {
            hashCode = l.hashCode();
        }
        int i6 = (i4 + hashCode) * 31;
        Long l2 = this.maxHeight;
        if (l2 == null) {
            hashCode2 = 0;
        } else {
            hashCode2 = l2.hashCode();
        }
        int hashCode6 = (i6 + hashCode2) * 31;
        Long l3 = this.maxBitrate;
        if (l3 != null) {
            i5 = l3.hashCode();
        }
        // i5 stays 0 when maxBitrate is null.
        return hashCode6 + i5;
    }

    @Override
    public final String toString() {
        // The text is labelled YlEngineRestorePoint rather than the class name.
        StringBuilder sb = new StringBuilder("YlEngineRestorePoint(positionMs=");
        sb.append(this.positionMs);
        sb.append(", liveEdge=");
        sb.append(this.liveEdge);
        sb.append(", playbackIntended=");
        sb.append(this.playbackIntended);
        sb.append(", selectedAudioTrack=");
        sb.append(this.selectedAudioTrack);
        sb.append(", selectedVideoTracks=");
        sb.append(this.selectedVideoTracks);
        sb.append(", speed=");
        sb.append(this.speed);
        sb.append(", volume=");
        sb.append(this.volume);
        sb.append(", maxWidth=");
        sb.append(this.maxWidth);
        sb.append(", maxHeight=");
        sb.append(this.maxHeight);
        sb.append(", maxBitrate=");
        sb.append(this.maxBitrate);
        sb.append(")");
        return sb.toString();
    }
}
