/*
 * Immutable snapshot of what a player implementation reports it can do. It covers a device
 * profile, available engines, decoder evidence, optional decoder and size limits, hardware codecs
 * and supported operations. Only supportedOperations is enforced non-null; every other reference
 * field may be null. equals, hashCode and toString each walk all eight fields in declaration
 * order, so adding a field means updating all three in step.
 */
package app.bridge2;

import java.util.List;
import text.TextFormat;
import kotlin.jvm.internal.Intrinsics;
import util.Values;

public final class CapabilitiesMessage {
    public final String deviceProfile;
    /**
     * Raw List types: element types are not checked here, and the lists are stored as passed
     * without copying.
     */
    public final List availableEngines;
    public final DecoderEvidence decoderEvidence;
    public final Long maxConcurrentVideoDecoders;
    public final Long maxWidth;
    public final Long maxHeight;
    public final List hardwareVideoCodecs;
    public final List supportedOperations;

    public CapabilitiesMessage(String deviceProfile, List availableEngines, DecoderEvidence decoderEvidence, Long maxConcurrentVideoDecoders, Long maxWidth, Long maxHeight, List hardwareVideoCodecs, List supportedOperations) {
        // This is the constructor's only null check. A null supportedOperations fails immediately,
        // while null for any other argument is accepted.
        Intrinsics.checkNotNullParameter(supportedOperations, "supportedOperations");
        this.deviceProfile = deviceProfile;
        this.availableEngines = availableEngines;
        this.decoderEvidence = decoderEvidence;
        this.maxConcurrentVideoDecoders = maxConcurrentVideoDecoders;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.hardwareVideoCodecs = hardwareVideoCodecs;
        this.supportedOperations = supportedOperations;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !other.getClass().equals(CapabilitiesMessage.class)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        CapabilitiesMessage that = (CapabilitiesMessage) other;
        // The lists compare through Values.equal, so element order and element equality decide the
        // result rather than list identity.
        return Values.equal(this.deviceProfile, that.deviceProfile) && Values.equal(this.availableEngines, that.availableEngines) && Values.equal(this.decoderEvidence, that.decoderEvidence) && Values.equal(this.maxConcurrentVideoDecoders, that.maxConcurrentVideoDecoders) && Values.equal(this.maxWidth, that.maxWidth) && Values.equal(this.maxHeight, that.maxHeight) && Values.equal(this.hardwareVideoCodecs, that.hardwareVideoCodecs) && Values.equal(this.supportedOperations, that.supportedOperations);
    }

    @Override
    public int hashCode() {
        // deviceProfile is folded into the class-based seed first. Each later step adds one
        // field's hash and multiplies by 31, except supportedOperations, which is added last
        // without a multiply.
        int result = TextFormat.hashString(CapabilitiesMessage.class.hashCode() * 31, 31, this.deviceProfile);
        result = (Values.hash(this.availableEngines) + result) * 31;
        result = (Values.hash(this.decoderEvidence) + result) * 31;
        result = TextFormat.hashNullableLong(this.maxConcurrentVideoDecoders, result, 31);
        result = TextFormat.hashNullableLong(this.maxWidth, result, 31);
        result = TextFormat.hashNullableLong(this.maxHeight, result, 31);
        result = (Values.hash(this.hardwareVideoCodecs) + result) * 31;
        return Values.hash(this.supportedOperations) + result;
    }

    @Override
    public String toString() {
        return "AndroidCapabilitiesMessage(deviceProfile=" + this.deviceProfile + ", availableEngines=" + this.availableEngines + ", decoderEvidence=" + this.decoderEvidence + ", maxConcurrentVideoDecoders=" + this.maxConcurrentVideoDecoders + ", maxWidth=" + this.maxWidth + ", maxHeight=" + this.maxHeight + ", hardwareVideoCodecs=" + this.hardwareVideoCodecs + ", supportedOperations=" + this.supportedOperations + ")";
    }
}
