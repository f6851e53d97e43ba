/*
 * Reads stream and container metadata once, at construction, from an already opened native FFmpeg
 * demuxer handle into a MediaInfo. Packets are then handed out one at a time by readPacket. The
 * byte source feeding the native side is held so that close can cancel it before the native
 * context is freed and close it afterwards.
 */
package app.player;

import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import dev.ylplayer.yl_player_android.YlNativeByteSource;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Wraps a native FFmpeg demuxer handle and the media info read when it was opened. */
public final class Demuxer implements AutoCloseable {
    public long handle;
    public final YlNativeByteSource byteSource;
    public final MediaInfo mediaInfo;

    public Demuxer(long handle, YlNativeByteSource byteSource) {
        this.handle = handle;
        this.byteSource = byteSource;
        // The range runs from 0 until the native stream count. A count of zero gives an empty
        // stream list, and the list's initial capacity equals the count.
        IntRange streamRange = RangesKt.until(0, YlFfmpegBridge.INSTANCE.nativeStreamCount(handle));
        ArrayList<StreamInfo> streams = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(streamRange, 10));
        IntIterator iterator = streamRange.iterator();
        while (iterator.hasNext()) {
            int streamIdx = iterator.nextInt();
            // Each stream arrives as a long array of at least 11 values, and a shorter array fails
            // the check with IllegalStateException.
            long[] f = YlFfmpegBridge.INSTANCE.nativeStreamInfo(this.handle, streamIdx);
            if (f.length < 11) {
                throw new IllegalStateException("Check failed.");
            }

            // Ordinals outside the known entries map to UNKNOWN.
            int kindIndex = (int) f[0];
            StreamKind kind;
            if (kindIndex >= 0 && kindIndex < StreamKind.getEntries().size()) {
                kind = StreamKind.getEntries().get(kindIndex);
            } else {
                kind = StreamKind.UNKNOWN;
            }

            int codecIndex = (int) f[1];
            Codec codec;
            if (codecIndex >= 0 && codecIndex < Codec.getEntries().size()) {
                codec = Codec.getEntries().get(codecIndex);
            } else {
                codec = Codec.UNKNOWN;
            }

            // Values are narrowed to int where StreamInfo takes ints. The fifth value is divided
            // by 1000, so 29970 becomes 29.97, and the tenth and eleventh values stay longs.
            // Language and codec config come from separate bridge calls.
            streams.add(new StreamInfo(
                streamIdx,
                kind,
                codec,
                (int) f[2],
                (int) f[3],
                ((double) f[4]) / 1000.0,
                (int) f[5],
                (int) f[6],
                (int) f[7],
                (int) f[8],
                f[9],
                YlFfmpegBridge.INSTANCE.nativeStreamLanguage(this.handle, streamIdx),
                f[10],
                YlFfmpegBridge.INSTANCE.nativeStreamCodecConfig(this.handle, streamIdx)
            ));
        }
        this.mediaInfo = new MediaInfo(
            YlFfmpegBridge.INSTANCE.nativeDurationUs(this.handle),
            YlFfmpegBridge.INSTANCE.nativeIsSeekable(this.handle),
            streams
        );
    }

    /**
     * Returns the next packet, or null when the native reader has none. A
     * negative stream index from the native reader throws.
     */
    public final DecodeRequest readPacket() {
        long[] meta = YlFfmpegBridge.INSTANCE.nativeReadPacket(handle);
        if (meta == null) return null;

        if (meta[0] < 0L) {
            throw new PlaybackFailure(ErrorCode.PACKET_READ_FAILED);
        }

        // The payload is taken in a second call after the metadata. The request gets the stream
        // index, this data, the next three values, and a flag that is true when the fifth value is
        // nonzero.
        byte[] data = YlFfmpegBridge.INSTANCE.nativeTakePacketData(handle);

        return new DecodeRequest((int) meta[0], data, meta[1], meta[2], meta[3], meta[4] != 0L);
    }

    @Override
    public final void close() {
        try {
            if (handle == 0L) return;

            // Cancel the source, close the native context, then close the
            // source itself.
            long h = handle;
            // Zeroing the handle first makes a repeated close return at once instead of closing
            // the native context twice.
            handle = 0L;
            byteSource.cancel();
            YlFfmpegBridge.INSTANCE.nativeClose(h);
            byteSource.close();
        } catch (Throwable t) {
            // byteSource.close can throw IOException, which close does not declare, so sneakyThrow
            // rethrows it unchanged.
            throw sneakyThrow(t);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
