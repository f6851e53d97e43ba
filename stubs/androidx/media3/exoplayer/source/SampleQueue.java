// Stand-in for media3's SampleQueue: keeps a track's sample bytes and when each sample starts.
package androidx.media3.exoplayer.source;

import androidx.media3.common.Format;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.TrackOutput;

public final class SampleQueue implements TrackOutput {
    public long sampleOffsetUs;
    public boolean upstreamFormatAdjustmentRequired;
    public Format format;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public final List<long[]> samples = new ArrayList<>();

    @Override
    public void format(Format format) {
        this.format = format;
    }

    @Override
    public int sampleData(DefaultExtractorInput input, int length, boolean allowEndOfInput) throws IOException {
        byte[] buffer = new byte[Math.min(length, 65536)];
        int count = input.read(buffer, 0, buffer.length);
        if (count > 0) {
            data.write(buffer, 0, count);
        }
        return count;
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        // offset and cryptoData are ignored here, unlike media3's SampleQueue.
        samples.add(new long[] {timeUs + sampleOffsetUs, flags, size});
    }
}
