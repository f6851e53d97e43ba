/*
 * Describes a media source through six fields: a kind, a locator string, a position mode, a
 * format, headers and a network policy. Instances are plain values whose equality, hash and text
 * form cover all six fields in declaration order.
 */
package app.bridge2;

import equality.DeepEquality;
import text.TextFormat;

public final class AndroidSourceMessage {
    public final SourceKind kind;
    public final String locator;
    public final PositionMode positionMode;
    public final SourceFormat format;
    public final HttpHeadersMessage headers;
    public final NetworkPolicyMessage networkPolicy;

    /**
     * No argument is checked, so any of the six fields may be null; each reference is stored as
     * given.
     */
    public AndroidSourceMessage(SourceKind kind, String locator, PositionMode positionMode, SourceFormat format, HttpHeadersMessage headers, NetworkPolicyMessage networkPolicy) {
        this.kind = kind;
        this.locator = locator;
        this.positionMode = positionMode;
        this.format = format;
        this.headers = headers;
        this.networkPolicy = networkPolicy;
    }

    @Override
    public boolean equals(Object o) {
        // The comparison is field by field in declaration order. Two sources differing only in
        // headers or networkPolicy are still not equal.
        return (o != null && o.getClass().equals(AndroidSourceMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.kind, ((AndroidSourceMessage) o).kind) && DeepEquality.deepEquals(this.locator, ((AndroidSourceMessage) o).locator) && DeepEquality.deepEquals(this.positionMode, ((AndroidSourceMessage) o).positionMode) && DeepEquality.deepEquals(this.format, ((AndroidSourceMessage) o).format) && DeepEquality.deepEquals(this.headers, ((AndroidSourceMessage) o).headers) && DeepEquality.deepEquals(this.networkPolicy, ((AndroidSourceMessage) o).networkPolicy))) : false;
    }

    @Override
    public int hashCode() {
        // Kind is folded in first, then the locator through hashString. positionMode, format and
        // headers each follow after a multiply by 31, and networkPolicy is added last with no
        // multiplier.
        return DeepEquality.deepHash(this.networkPolicy) + ((DeepEquality.deepHash(this.headers) + ((DeepEquality.deepHash(this.format) + ((DeepEquality.deepHash(this.positionMode) + TextFormat.hashString((DeepEquality.deepHash(this.kind) + (AndroidSourceMessage.class.hashCode() * 31)) * 31, 31, this.locator)) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        // The text form prints the locator and the headers in full, so any log of an instance
        // contains both.
        return "AndroidSourceMessage(kind=" + this.kind + ", locator=" + this.locator + ", positionMode=" + this.positionMode + ", format=" + this.format + ", headers=" + this.headers + ", networkPolicy=" + this.networkPolicy + ")";
    }
}
