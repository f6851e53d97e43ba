/*
 * The unwritten remainder is data.length minus offset, e.g. 4096 and 1024 leave 3072.
 */
package app.player;

/** PCM waiting for the AudioTrack: the bytes and how many of them were already written. */
public final class PendingWrite {
    public byte[] data;
    public int offset;
}
