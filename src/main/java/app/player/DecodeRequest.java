/*
 * Carries one packet from the demuxer to a decoder, tagged by streamIndex.
 */
package app.player;

/** One demuxed packet. Times are microseconds; Long.MIN_VALUE marks a time the packet lacks. */
public final class DecodeRequest {
    public final int streamIndex;
    /**
     * data is the array passed in, held without a copy.
     */
    public final byte[] data;
    public final long presentationTimeUs;
    public final long durationUs;
    public final long decodeTimeUs;
    public final boolean keyFrame;

    public DecodeRequest(int streamIndex, byte[] data, long presentationTimeUs, long durationUs, long decodeTimeUs, boolean keyFrame) {
        this.streamIndex = streamIndex;
        this.data = data;
        this.presentationTimeUs = presentationTimeUs;
        this.durationUs = durationUs;
        this.decodeTimeUs = decodeTimeUs;
        this.keyFrame = keyFrame;
    }
}
