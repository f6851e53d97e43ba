/*
 * Immutable holder for a single double volume, which the constructor stores without checking its
 * range.
 */
package app.bridge2;

/** A volume for the engine, which VolumeSendTask hands on unchanged. */
public final class VolumeMessage {
    public final double volume;

    public VolumeMessage(double volume) {
        this.volume = volume;
    }
}
