/*
 * Immutable player settings: buffer mode, decoder policy, position event interval and a
 * NetworkConfiguration. Only decoderPolicy is checked for null when the object is built.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerConfiguration {
    public final String bufferMode;
    public final NetworkConfiguration network;
    public final String decoderPolicy;
    public final long positionEventIntervalMs;

    public PlayerConfiguration(String bufferMode, String decoderPolicy, long positionEventIntervalMs, NetworkConfiguration networkConfiguration) {
        Intrinsics.checkNotNullParameter(decoderPolicy, "decoderPolicy");
        this.bufferMode = bufferMode;
        this.decoderPolicy = decoderPolicy;
        this.positionEventIntervalMs = positionEventIntervalMs;
        this.network = networkConfiguration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayerConfiguration)) {
            return false;
        }
        PlayerConfiguration playerConfiguration = (PlayerConfiguration) obj;
        // bufferMode and network are compared with their own equals, decoderPolicy with a
        // null-tolerant check, and the interval by value.
        return this.bufferMode.equals(playerConfiguration.bufferMode) && Intrinsics.areEqual(this.decoderPolicy, playerConfiguration.decoderPolicy) && this.positionEventIntervalMs == playerConfiguration.positionEventIntervalMs && this.network.equals(playerConfiguration.network);
    }

    @Override
    public final int hashCode() {
        int hash = text.TextFormat.hashString(this.bufferMode.hashCode() * 31, 923521, this.decoderPolicy);
        int hash1 = (Long.hashCode(this.positionEventIntervalMs) + hash) * 31;
        int hash2 = (this.network.hashCode() + hash1) * 31;
        // A constant false is folded in last, so it shifts every hash equally and never tells two
        // instances apart.
        return Boolean.hashCode(false) + hash2;
    }

    @Override
    public final String toString() {
        // The buffer sizes and managesAudioSession are not stored; the text always shows them as
        // null and false.
        return "PlayerConfiguration(bufferMode=" + this.bufferMode + ", decoderPolicy=" + this.decoderPolicy + ", minBufferMs=null, maxBufferMs=null, maxBufferBytes=null, positionEventIntervalMs=" + this.positionEventIntervalMs + ", network=" + this.network + ", managesAudioSession=false)";
    }
}
