/*
 * Bundles a decoder policy, an audio policy of type PlaybackOwner and a position update interval,
 * with field-by-field equality, hashing and text form.
 */
package app.bridge2;

import equality.DeepEquality;
import text.TextFormat;

public final class AndroidPlayerOptionsMessage {
    public final DecoderPolicy decoderPolicy;
    public final PlaybackOwner audioPolicy;
    public final long positionUpdateIntervalMs;

    /**
     * No argument is checked: either policy may be null, and the interval may be any long,
     * including zero or a negative value.
     */
    public AndroidPlayerOptionsMessage(DecoderPolicy decoderPolicy, PlaybackOwner audioPolicy, long positionUpdateIntervalMs) {
        this.decoderPolicy = decoderPolicy;
        this.audioPolicy = audioPolicy;
        this.positionUpdateIntervalMs = positionUpdateIntervalMs;
    }

    @Override
    public boolean equals(Object o) {
        // The long interval is boxed before it reaches DeepEquality, which is the same path the
        // two enum fields take.
        return (o != null && o.getClass().equals(AndroidPlayerOptionsMessage.class)) ? (this == o || (DeepEquality.deepEquals(this.decoderPolicy, ((AndroidPlayerOptionsMessage) o).decoderPolicy) && DeepEquality.deepEquals(this.audioPolicy, ((AndroidPlayerOptionsMessage) o).audioPolicy) && DeepEquality.deepEquals(this.positionUpdateIntervalMs, ((AndroidPlayerOptionsMessage) o).positionUpdateIntervalMs))) : false;
    }

    @Override
    public int hashCode() {
        // The interval is added last, after the running value has been multiplied by 31: ((class
        // hash × 31 + decoderPolicy hash) × 31 + audioPolicy hash) × 31 + interval hash.
        return ((DeepEquality.deepHash(this.audioPolicy) + ((DeepEquality.deepHash(this.decoderPolicy) + (AndroidPlayerOptionsMessage.class.hashCode() * 31)) * 31)) * 31) + DeepEquality.deepHash(this.positionUpdateIntervalMs);
    }

    @Override
    public String toString() {
        return TextFormat.finish(new StringBuilder("AndroidPlayerOptionsMessage(decoderPolicy=").append(this.decoderPolicy).append(", audioPolicy=").append(this.audioPolicy).append(", positionUpdateIntervalMs="), this.positionUpdateIntervalMs, ")");
    }
}
