// Stand-in for media3's DecoderCounters: counts of a renderer's decoder work; nothing is decoded here.
package M;

public final class d_2 {
    public int decoderInitCount;
}
