// Stand-in for media3's DecoderCounters: counts of a renderer's decoder work; nothing is decoded here.
package androidx.media3.exoplayer;

public final class DecoderCounters {
    public int decoderInitCount;
}
