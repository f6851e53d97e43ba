/*
 * Immutable reply to a create call. It carries two major version numbers, a channel suffix, a
 * texture id, the implementation's name and version, its capabilities and its initial state.
 * capabilities and initialState are rejected if null; the two strings and the suffix may be null.
 * The value compares, hashes and prints field by field in declaration order.
 */
package app.bridge2;

import text.TextFormat;
import kotlin.jvm.internal.Intrinsics;
import util.Values;

public final class CreateReply {
    /**
     * Primitive long, so it always has a value, unlike the nullable Longs used in the nested
     * messages.
     */
    public final long schemaMajor;
    public final long spiMajor;
    public final String channelSuffix;
    public final long textureId;
    public final String implementationName;
    public final String implementationVersion;
    public final CapabilitiesMessage capabilities;
    public final AndroidStateMessage initialState;

    public CreateReply(long schemaMajor, long spiMajor, String channelSuffix, long textureId, String implementationName, String implementationVersion, CapabilitiesMessage capabilities, AndroidStateMessage initialState) {
        // The two nested messages are checked before any field is assigned, so a failing check
        // leaves no partly built object.
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        Intrinsics.checkNotNullParameter(initialState, "initialState");
        this.schemaMajor = schemaMajor;
        this.spiMajor = spiMajor;
        this.channelSuffix = channelSuffix;
        this.textureId = textureId;
        this.implementationName = implementationName;
        this.implementationVersion = implementationVersion;
        this.capabilities = capabilities;
        this.initialState = initialState;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(CreateReply.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        CreateReply that = (CreateReply) other;
        // The primitive longs are boxed for Values.equal, so the comparison uses Long value
        // equality, not identity.
        return Values.equal(this.schemaMajor, that.schemaMajor) && Values.equal(this.spiMajor, that.spiMajor) && Values.equal(this.channelSuffix, that.channelSuffix) && Values.equal(this.textureId, that.textureId) && Values.equal(this.implementationName, that.implementationName) && Values.equal(this.implementationVersion, that.implementationVersion) && Values.equal(this.capabilities, that.capabilities) && Values.equal(this.initialState, that.initialState);
    }

    @Override
    public int hashCode() {
        // Hashing order matches field order. The longs and strings fold through TextFormat
        // helpers, the nested messages add their own hashCode before the multiply, and
        // initialState is added last without multiplying.
        int result = CreateReply.class.hashCode() * 31;
        result = TextFormat.hashLong(this.schemaMajor, result, 31);
        result = TextFormat.hashLong(this.spiMajor, result, 31);
        result = TextFormat.hashString(result, 31, this.channelSuffix);
        result = TextFormat.hashLong(this.textureId, result, 31);
        result = TextFormat.hashString(result, 31, this.implementationName);
        result = TextFormat.hashString(result, 31, this.implementationVersion);
        result = (Values.hash(this.capabilities) + result) * 31;
        return Values.hash(this.initialState) + result;
    }

    @Override
    public String toString() {
        return "AndroidCreateReply(schemaMajor=" + this.schemaMajor + ", spiMajor=" + this.spiMajor + ", channelSuffix=" + this.channelSuffix + ", textureId=" + this.textureId + ", implementationName=" + this.implementationName + ", implementationVersion=" + this.implementationVersion + ", capabilities=" + this.capabilities + ", initialState=" + this.initialState + ")";
    }
}
