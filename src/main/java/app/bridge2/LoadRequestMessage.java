/*
 * One load request: an id string, the source, and its LoadInfo options. The source and options
 * have the same types that SourceChecks.validate takes as its pair.
 */
package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class LoadRequestMessage {
    public final String loadRequestId;
    public final AndroidSourceMessage source;
    public final LoadInfo options;

    public LoadRequestMessage(String loadRequestId, AndroidSourceMessage source, LoadInfo options) {
        this.loadRequestId = loadRequestId;
        this.source = source;
        this.options = options;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != LoadRequestMessage.class) return false;
        LoadRequestMessage that = (LoadRequestMessage) other;
        // loadRequestId is compared first. source and options are then compared through
        // Values.equal, and && stops at the first difference, so a request equals another only
        // when the id and both nested messages all match.
        return Values.equal(this.loadRequestId, that.loadRequestId)
                && Values.equal(this.source, that.source)
                && Values.equal(this.options, that.options);
    }

    @Override
    public int hashCode() {
        int result = LoadRequestMessage.class.hashCode();
        result = result * 31 + Values.hash(this.loadRequestId);
        result = result * 31 + Values.hash(this.source);
        result = result * 31 + Values.hash(this.options);
        return result;
    }

    @Override
    public String toString() {
        return "LoadRequestMessage(loadRequestId=" + this.loadRequestId + ", source=" + this.source + ", options=" + this.options + ")";
    }
}
