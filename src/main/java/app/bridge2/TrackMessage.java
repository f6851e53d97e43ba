/*
 * Immutable description of one media track. It holds a non-null id, its kind, optional label,
 * language and codec strings, optional bitrate and dimensions, and whether the track is selected.
 * A second constructor always leaves label null and can null language, width and height through a
 * bit mask. Equality, hashing and text cover all nine fields in declaration order.
 */
package app.bridge2;

import text.TextFormat;
import kotlin.jvm.internal.Intrinsics;
import util.Values;

public final class TrackMessage {
    public final String id;
    public final TrackType kind;
    public final String label;
    public final String language;
    public final String codec;
    public final Long bitrate;
    public final Long width;
    public final Long height;
    public final boolean isSelected;

    public TrackMessage(String id, TrackType kind, String label, String language, String codec, Long bitrate, Long width, Long height, boolean isSelected) {
        // Only id is checked. A null kind or any other null reference is stored as given.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.kind = kind;
        this.label = label;
        this.language = language;
        this.codec = codec;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        this.isSelected = isSelected;
    }

    // The label is always null here; bits set in defaultsMask make the matching optional argument fall back to null.
    public TrackMessage(String id, TrackType kind, String language, String codec, Long bitrate, Long width, Long height, boolean isSelected, int defaultsMask) {
        // The mask bits follow parameter positions in the full constructor: 8 is bit 3 for
        // language, 0x40 is bit 6 for width, and 0x80 is bit 7 for height. For example, a mask of
        // 0xC0 nulls both dimensions but keeps the language. codec and bitrate pass through
        // whatever the mask holds.
        this(id, kind, (String) null, (defaultsMask & 8) != 0 ? null : language, codec, bitrate, (defaultsMask & 0x40) != 0 ? null : width, (defaultsMask & 0x80) != 0 ? null : height, isSelected);
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(TrackMessage.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        TrackMessage that = (TrackMessage) other;
        return Values.equal(this.id, that.id) && Values.equal(this.kind, that.kind) && Values.equal(this.label, that.label) && Values.equal(this.language, that.language) && Values.equal(this.codec, that.codec) && Values.equal(this.bitrate, that.bitrate) && Values.equal(this.width, that.width) && Values.equal(this.height, that.height) && Values.equal(this.isSelected, that.isSelected);
    }

    @Override
    public int hashCode() {
        // id seeds the chain through hashString. kind then adds its hash and multiplies by 31. The
        // boolean isSelected is added last without a multiply.
        int result = TextFormat.hashString(TrackMessage.class.hashCode() * 31, 31, this.id);
        result = (Values.hash(this.kind) + result) * 31;
        result = TextFormat.hashString(result, 31, this.label);
        result = TextFormat.hashString(result, 31, this.language);
        result = TextFormat.hashString(result, 31, this.codec);
        result = TextFormat.hashNullableLong(this.bitrate, result, 31);
        result = TextFormat.hashNullableLong(this.width, result, 31);
        result = TextFormat.hashNullableLong(this.height, result, 31);
        return Values.hash(this.isSelected) + result;
    }

    @Override
    public String toString() {
        return "AndroidTrackMessage(id=" + this.id + ", kind=" + this.kind + ", label=" + this.label + ", language=" + this.language + ", codec=" + this.codec + ", bitrate=" + this.bitrate + ", width=" + this.width + ", height=" + this.height + ", isSelected=" + this.isSelected + ")";
    }
}
