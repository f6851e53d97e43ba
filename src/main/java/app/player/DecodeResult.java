/*
 * Each frame is 2 bytes per channel, so 4096 bytes of stereo at 48,000 Hz hold 1024 frames, about
 * 21,333 microseconds.
 */
package app.player;

/** One decoded span of 16-bit interleaved PCM and the time of its first sample, in microseconds. */
public final class DecodeResult {
    public final long timestamp;
    public final byte[] bytes;
    public final int sampleRate;
    public final int channelCount;

    public DecodeResult(long timestamp, byte[] bytes, int sampleRate, int channelCount) {
        this.timestamp = timestamp;
        this.bytes = bytes;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
