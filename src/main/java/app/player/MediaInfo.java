/*
 * Value holding a media duration in microseconds, whether seeking is possible, and the stream
 * list; equality and hashing use all three fields.
 */
package app.player;

import java.util.ArrayList;

public final class MediaInfo {
    public final long durationUs;
    public final boolean seekable;
    public final ArrayList streams;

    public MediaInfo(long durationUs, boolean seekable, ArrayList streams) {
        this.durationUs = durationUs;
        this.seekable = seekable;
        this.streams = streams;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof MediaInfo)) {
                return false;
            }
            MediaInfo mediaInfo = (MediaInfo) obj;
            return this.durationUs == mediaInfo.durationUs
                && this.seekable == mediaInfo.seekable
                && this.streams.equals(mediaInfo.streams);
        }
        return true;
    }

    public final int hashCode() {
        // Combines the fields as streams.hashCode() + 31 * (seekable hash + 31 * duration hash),
        // so objects that are equal by equals get equal hashes.
        return this.streams.hashCode() + ((Boolean.hashCode(this.seekable) + (Long.hashCode(this.durationUs) * 31)) * 31);
    }

    public final String toString() {
        return "YlNativeMediaInfo(durationUs=" + this.durationUs + ", seekable=" + this.seekable + ", streams=" + this.streams + ")";
    }
}
