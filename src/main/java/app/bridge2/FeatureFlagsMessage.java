package app.bridge2;

import util.Values;

/** Codec message; fields in the order the codec writes them. */
public final class FeatureFlagsMessage {
    public final boolean fastStartEnabled;
    public final Long fastStartTimeoutMs;
    public final boolean seekPreviewEnabled;
    public final Long seekPreviewTimeoutMs;
    public final boolean abrEnabled;
    public final Long abrTimeoutMs;
    public final boolean hdrEnabled;
    public final Long hdrTimeoutMs;
    public final boolean bufferTuningEnabled;
    public final Long bufferTuningTimeoutMs;
    public final boolean pipEnabled;
    public final Long pipTimeoutMs;
    public final boolean audioPassthroughEnabled;
    public final Long audioPassthroughTimeoutMs;
    public final boolean tunnelingEnabled;
    public final Long tunnelingTimeoutMs;
    public final boolean drmEnabled;
    public final Long drmTimeoutMs;
    public final boolean offlineEnabled;
    public final Long offlineTimeoutMs;
    public final boolean castEnabled;
    public final Long castTimeoutMs;

    public FeatureFlagsMessage(boolean fastStartEnabled, Long fastStartTimeoutMs, boolean seekPreviewEnabled, Long seekPreviewTimeoutMs, boolean abrEnabled, Long abrTimeoutMs, boolean hdrEnabled, Long hdrTimeoutMs, boolean bufferTuningEnabled, Long bufferTuningTimeoutMs, boolean pipEnabled, Long pipTimeoutMs, boolean audioPassthroughEnabled, Long audioPassthroughTimeoutMs, boolean tunnelingEnabled, Long tunnelingTimeoutMs, boolean drmEnabled, Long drmTimeoutMs, boolean offlineEnabled, Long offlineTimeoutMs, boolean castEnabled, Long castTimeoutMs) {
        this.fastStartEnabled = fastStartEnabled;
        this.fastStartTimeoutMs = fastStartTimeoutMs;
        this.seekPreviewEnabled = seekPreviewEnabled;
        this.seekPreviewTimeoutMs = seekPreviewTimeoutMs;
        this.abrEnabled = abrEnabled;
        this.abrTimeoutMs = abrTimeoutMs;
        this.hdrEnabled = hdrEnabled;
        this.hdrTimeoutMs = hdrTimeoutMs;
        this.bufferTuningEnabled = bufferTuningEnabled;
        this.bufferTuningTimeoutMs = bufferTuningTimeoutMs;
        this.pipEnabled = pipEnabled;
        this.pipTimeoutMs = pipTimeoutMs;
        this.audioPassthroughEnabled = audioPassthroughEnabled;
        this.audioPassthroughTimeoutMs = audioPassthroughTimeoutMs;
        this.tunnelingEnabled = tunnelingEnabled;
        this.tunnelingTimeoutMs = tunnelingTimeoutMs;
        this.drmEnabled = drmEnabled;
        this.drmTimeoutMs = drmTimeoutMs;
        this.offlineEnabled = offlineEnabled;
        this.offlineTimeoutMs = offlineTimeoutMs;
        this.castEnabled = castEnabled;
        this.castTimeoutMs = castTimeoutMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != FeatureFlagsMessage.class) return false;
        FeatureFlagsMessage that = (FeatureFlagsMessage) other;
        return Values.equal(this.fastStartEnabled, that.fastStartEnabled)
                && Values.equal(this.fastStartTimeoutMs, that.fastStartTimeoutMs)
                && Values.equal(this.seekPreviewEnabled, that.seekPreviewEnabled)
                && Values.equal(this.seekPreviewTimeoutMs, that.seekPreviewTimeoutMs)
                && Values.equal(this.abrEnabled, that.abrEnabled)
                && Values.equal(this.abrTimeoutMs, that.abrTimeoutMs)
                && Values.equal(this.hdrEnabled, that.hdrEnabled)
                && Values.equal(this.hdrTimeoutMs, that.hdrTimeoutMs)
                && Values.equal(this.bufferTuningEnabled, that.bufferTuningEnabled)
                && Values.equal(this.bufferTuningTimeoutMs, that.bufferTuningTimeoutMs)
                && Values.equal(this.pipEnabled, that.pipEnabled)
                && Values.equal(this.pipTimeoutMs, that.pipTimeoutMs)
                && Values.equal(this.audioPassthroughEnabled, that.audioPassthroughEnabled)
                && Values.equal(this.audioPassthroughTimeoutMs, that.audioPassthroughTimeoutMs)
                && Values.equal(this.tunnelingEnabled, that.tunnelingEnabled)
                && Values.equal(this.tunnelingTimeoutMs, that.tunnelingTimeoutMs)
                && Values.equal(this.drmEnabled, that.drmEnabled)
                && Values.equal(this.drmTimeoutMs, that.drmTimeoutMs)
                && Values.equal(this.offlineEnabled, that.offlineEnabled)
                && Values.equal(this.offlineTimeoutMs, that.offlineTimeoutMs)
                && Values.equal(this.castEnabled, that.castEnabled)
                && Values.equal(this.castTimeoutMs, that.castTimeoutMs);
    }

    @Override
    public int hashCode() {
        int result = FeatureFlagsMessage.class.hashCode();
        result = result * 31 + Values.hash(this.fastStartEnabled);
        result = result * 31 + Values.hash(this.fastStartTimeoutMs);
        result = result * 31 + Values.hash(this.seekPreviewEnabled);
        result = result * 31 + Values.hash(this.seekPreviewTimeoutMs);
        result = result * 31 + Values.hash(this.abrEnabled);
        result = result * 31 + Values.hash(this.abrTimeoutMs);
        result = result * 31 + Values.hash(this.hdrEnabled);
        result = result * 31 + Values.hash(this.hdrTimeoutMs);
        result = result * 31 + Values.hash(this.bufferTuningEnabled);
        result = result * 31 + Values.hash(this.bufferTuningTimeoutMs);
        result = result * 31 + Values.hash(this.pipEnabled);
        result = result * 31 + Values.hash(this.pipTimeoutMs);
        result = result * 31 + Values.hash(this.audioPassthroughEnabled);
        result = result * 31 + Values.hash(this.audioPassthroughTimeoutMs);
        result = result * 31 + Values.hash(this.tunnelingEnabled);
        result = result * 31 + Values.hash(this.tunnelingTimeoutMs);
        result = result * 31 + Values.hash(this.drmEnabled);
        result = result * 31 + Values.hash(this.drmTimeoutMs);
        result = result * 31 + Values.hash(this.offlineEnabled);
        result = result * 31 + Values.hash(this.offlineTimeoutMs);
        result = result * 31 + Values.hash(this.castEnabled);
        result = result * 31 + Values.hash(this.castTimeoutMs);
        return result;
    }

    @Override
    public String toString() {
        return "FeatureFlagsMessage(fastStartEnabled=" + this.fastStartEnabled + ", fastStartTimeoutMs=" + this.fastStartTimeoutMs + ", seekPreviewEnabled=" + this.seekPreviewEnabled + ", seekPreviewTimeoutMs=" + this.seekPreviewTimeoutMs + ", abrEnabled=" + this.abrEnabled + ", abrTimeoutMs=" + this.abrTimeoutMs + ", hdrEnabled=" + this.hdrEnabled + ", hdrTimeoutMs=" + this.hdrTimeoutMs + ", bufferTuningEnabled=" + this.bufferTuningEnabled + ", bufferTuningTimeoutMs=" + this.bufferTuningTimeoutMs + ", pipEnabled=" + this.pipEnabled + ", pipTimeoutMs=" + this.pipTimeoutMs + ", audioPassthroughEnabled=" + this.audioPassthroughEnabled + ", audioPassthroughTimeoutMs=" + this.audioPassthroughTimeoutMs + ", tunnelingEnabled=" + this.tunnelingEnabled + ", tunnelingTimeoutMs=" + this.tunnelingTimeoutMs + ", drmEnabled=" + this.drmEnabled + ", drmTimeoutMs=" + this.drmTimeoutMs + ", offlineEnabled=" + this.offlineEnabled + ", offlineTimeoutMs=" + this.offlineTimeoutMs + ", castEnabled=" + this.castEnabled + ", castTimeoutMs=" + this.castTimeoutMs + ")";
    }
}
