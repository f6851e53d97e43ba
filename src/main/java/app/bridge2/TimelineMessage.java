/*
 * Immutable playback timeline snapshot. Position and buffered position are always present.
 * Duration, the live-edge flag, the live offset and the DVR window are nullable. A second
 * constructor builds a value with the live offset and DVR window left null. Equality, hashing and
 * text cover all eight fields in order.
 */
package app.bridge2;

import text.TextFormat;
import util.Values;

public final class TimelineMessage {
    public final long positionMs;
    /**
     * Nullable, which lets "no known duration" be told apart from a duration of zero.
     */
    public final Long durationMs;
    public final long bufferedPositionMs;
    public final boolean isSeekable;
    public final boolean isLive;
    /**
     * Boxed Boolean, so it has three states: true, false, and null for unknown.
     */
    public final Boolean isAtLiveEdge;
    public final Long liveOffsetMs;
    public final TimeRangeMessage dvrWindow;

    public TimelineMessage(long positionMs, Long durationMs, long bufferedPositionMs, boolean isSeekable, boolean isLive, Boolean isAtLiveEdge, Long liveOffsetMs, TimeRangeMessage dvrWindow) {
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.bufferedPositionMs = bufferedPositionMs;
        this.isSeekable = isSeekable;
        this.isLive = isLive;
        this.isAtLiveEdge = isAtLiveEdge;
        this.liveOffsetMs = liveOffsetMs;
        this.dvrWindow = dvrWindow;
    }

    // Bits set in defaultsMask make the matching optional argument fall back to null.
    public TimelineMessage(long positionMs, Long durationMs, long bufferedPositionMs, boolean isSeekable, boolean isLive, Boolean isAtLiveEdge, int defaultsMask) {
        // The mask bits follow parameter positions in the full constructor: 2 is bit 1 for
        // durationMs, and 0x20 is bit 5 for isAtLiveEdge. For example, a mask of 0x22 nulls both,
        // and a mask of 0 keeps both as passed. Any other bits have no effect here, and
        // liveOffsetMs and dvrWindow are null in every case.
        this(positionMs, (defaultsMask & 2) != 0 ? null : durationMs, bufferedPositionMs, isSeekable, isLive, (defaultsMask & 0x20) != 0 ? null : isAtLiveEdge, null, null);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(TimelineMessage.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        TimelineMessage that = (TimelineMessage) other;
        // isSeekable and isLive are boxed for Values.equal. A null isAtLiveEdge equals only
        // another null isAtLiveEdge.
        return Values.equal(this.positionMs, that.positionMs) && Values.equal(this.durationMs, that.durationMs) && Values.equal(this.bufferedPositionMs, that.bufferedPositionMs) && Values.equal(this.isSeekable, that.isSeekable) && Values.equal(this.isLive, that.isLive) && Values.equal(this.isAtLiveEdge, that.isAtLiveEdge) && Values.equal(this.liveOffsetMs, that.liveOffsetMs) && Values.equal(this.dvrWindow, that.dvrWindow);
    }

    @Override
    public int hashCode() {
        // The primitive longs use hashLong and the nullable ones use hashNullableLong. dvrWindow
        // is added last without a multiply.
        int result = TimelineMessage.class.hashCode() * 31;
        result = TextFormat.hashLong(this.positionMs, result, 31);
        result = TextFormat.hashNullableLong(this.durationMs, result, 31);
        result = TextFormat.hashLong(this.bufferedPositionMs, result, 31);
        result = (Values.hash(this.isSeekable) + result) * 31;
        result = (Values.hash(this.isLive) + result) * 31;
        result = (Values.hash(this.isAtLiveEdge) + result) * 31;
        result = TextFormat.hashNullableLong(this.liveOffsetMs, result, 31);
        return Values.hash(this.dvrWindow) + result;
    }

    @Override
    public String toString() {
        return "AndroidTimelineMessage(positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ", bufferedPositionMs=" + this.bufferedPositionMs + ", isSeekable=" + this.isSeekable + ", isLive=" + this.isLive + ", isAtLiveEdge=" + this.isAtLiveEdge + ", liveOffsetMs=" + this.liveOffsetMs + ", dvrWindow=" + this.dvrWindow + ")";
    }
}
