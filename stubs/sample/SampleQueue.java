// Stand-in for media3's SampleQueue: keeps a track's sample bytes and when each sample starts.
package sample;

import androidx.media3.common.Format;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import extractor.SourceInput;
import extractor.Suspender;

public final class SampleQueue implements Suspender {
    public long sampleOffset;
    public boolean offsetChanged;
    public Format format;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public final List<long[]> samples = new ArrayList<>();

    @Override
    public void setFormat(Format format) {
        this.format = format;
    }

    @Override
    public int readData(SourceInput input, int length, boolean allowEndOfInput) throws IOException {
        byte[] buffer = new byte[Math.min(length, 65536)];
        int count = input.read(buffer, 0, buffer.length);
        if (count > 0) {
            data.write(buffer, 0, count);
        }
        return count;
    }

    @Override
    public void commitSample(long timeUs, int flags, int size, int offset, Object cryptoData) {
        samples.add(new long[] {timeUs + sampleOffset, flags, size});
    }
}
