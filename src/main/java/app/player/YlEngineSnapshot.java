/*
 * Immutable value describing the engine at one moment: loading status, timeline, optional display
 * geometry, audio and video track lists, decoder mode, optional decoder identity, metrics, and
 * whether the ready state was reached. Equality, hashing and text cover all nine fields, so a
 * snapshot built from unchanged content equals the previous one.
 */
package app.player;

import app.bridge2.DecoderMode;
import app.bridge2.DisplaySizeMessage;
import app.bridge2.LoadingStatus;
import app.bridge2.Metrics;
import app.bridge2.TimelineMessage;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class YlEngineSnapshot {
    public final List audioTracks;
    public final DecoderMode decoderMode;
    /**
     * Nullable; equals uses a null-tolerant comparison, and hashCode counts null as 0.
     */
    public final String decoderIdentity;
    /**
     * Nullable like decoderIdentity, and handled the same way in equals and hashCode.
     */
    public final DisplaySizeMessage geometry;
    public final Metrics metrics;
    public final boolean reachedReady;
    public final TimelineMessage timeline;
    public final LoadingStatus status;
    public final List videoTracks;

    public YlEngineSnapshot(LoadingStatus loadingStatus, TimelineMessage timelineMessage, DisplaySizeMessage displaySizeMessage, List audioTracks, List videoTracks, DecoderMode decoderMode, String decoderIdentity, Metrics metrics, boolean reachedReady) {
        this.status = loadingStatus;
        this.timeline = timelineMessage;
        this.geometry = displaySizeMessage;
        this.audioTracks = audioTracks;
        this.videoTracks = videoTracks;
        this.decoderMode = decoderMode;
        this.decoderIdentity = decoderIdentity;
        this.metrics = metrics;
        this.reachedReady = reachedReady;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof YlEngineSnapshot) {
                YlEngineSnapshot ylEngineSnapshot = (YlEngineSnapshot) obj;
                // status and decoderMode are compared by reference and the lists element by
                // element through List.equals. The other reference fields use their own equals,
                // and reachedReady is compared by value.
                if (this.status == ylEngineSnapshot.status && this.timeline.equals(ylEngineSnapshot.timeline) && Intrinsics.areEqual(this.geometry, ylEngineSnapshot.geometry) && this.audioTracks.equals(ylEngineSnapshot.audioTracks) && this.videoTracks.equals(ylEngineSnapshot.videoTracks) && this.decoderMode == ylEngineSnapshot.decoderMode && Intrinsics.areEqual(this.decoderIdentity, ylEngineSnapshot.decoderIdentity) && this.metrics.equals(ylEngineSnapshot.metrics) && this.reachedReady == ylEngineSnapshot.reachedReady) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in constructor order with a multiplier of 31, and a null geometry or
        // decoderIdentity adds 0. Every field that equals checks feeds the hash, so equal
        // snapshots always hash alike.
        int hash = this.status.hashCode() * 31;
        int hash1 = (this.timeline.hashCode() + hash) * 31;
        DisplaySizeMessage geometry = this.geometry;
        int hash2 = (hash1 + (geometry == null ? 0 : geometry.hashCode())) * 31;
        int hash3 = (this.audioTracks.hashCode() + hash2) * 31;
        int hash4 = (this.videoTracks.hashCode() + hash3) * 31;
        int hash5 = (this.decoderMode.hashCode() + hash4) * 31;
        String decoderIdentity = this.decoderIdentity;
        int hash6 = (hash5 + (decoderIdentity != null ? decoderIdentity.hashCode() : 0)) * 31;
        int hash7 = (this.metrics.hashCode() + hash6) * 31;
        return Boolean.hashCode(this.reachedReady) + hash7;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("YlEngineSnapshot(status=");
        builder.append(this.status);
        builder.append(", timeline=");
        builder.append(this.timeline);
        builder.append(", geometry=");
        builder.append(this.geometry);
        builder.append(", audioTracks=");
        builder.append(this.audioTracks);
        builder.append(", videoTracks=");
        builder.append(this.videoTracks);
        builder.append(", decoderMode=");
        builder.append(this.decoderMode);
        builder.append(", decoderIdentity=");
        builder.append(this.decoderIdentity);
        builder.append(", metrics=");
        builder.append(this.metrics);
        builder.append(", reachedReady=");
        builder.append(this.reachedReady);
        builder.append(')');
        return builder.toString();
    }
}
