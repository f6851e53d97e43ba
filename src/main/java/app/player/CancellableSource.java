package app.player;

import dev.ylplayer.yl_player_android.YlNativeByteSource;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * A byte source over an HttpCallClient; cancelling it also cancels the client. Kind 1 reads one
 * progressive file, by byte range after a seek; kind 0 reads the segments of an HLS playlist one
 * after another, as one stream.
 */
public final class CancellableSource implements YlNativeByteSource {
    public final int kind;
    public final HttpCallClient delegate;
    public final AtomicBoolean cancelled;
    public final String url;
    public final Credentials options;
    // Kind 1: the body being read, its position in the file, and the file's length (-1 unknown,
    // null until the first response).
    public BufferedSource body;
    public long position;
    public Long length;
    // Kind 0: what is left of the segment being read, the segments still to read by media
    // sequence number, the last number queued and whether the playlist is complete.
    public ByteBuffer segment;
    public LinkedHashMap<Long, String> segments;
    public long lastSequence = -1L;
    public boolean ended;

    /**
     * Both branches store the delegate and a fresh cancelled flag.
     */
    public CancellableSource(String url, HttpCallClient delegate, Credentials options, int kind) {
        this.kind = kind;
        this.url = url;
        this.options = options;
        switch (kind) {
            case 1:
                this.delegate = delegate;
                cancelled = new AtomicBoolean();
                return;
            default:
                this.delegate = delegate;
                cancelled = new AtomicBoolean();
                segment = ByteBuffer.allocate(0);
                segments = new LinkedHashMap<>();
                return;
        }
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        if (cancelled.get()) throw new InterruptedIOException("cancelled");
        if (kind == 1) {
            if (body == null) open();
            int count = body.read(buffer);
            if (count > 0) position += count;
            return count;
        }
        while (!segment.hasRemaining()) {
            if (segments.isEmpty()) {
                // A live playlist grows: it is read again until it names new segments or ends.
                if (ended) return -1;
                if (lastSequence >= 0L) sleep();
                loadPlaylist(url);
                continue;
            }
            Iterator<Map.Entry<Long, String>> next = segments.entrySet().iterator();
            String segmentUrl = next.next().getValue();
            next.remove();
            segment = ByteBuffer.wrap(fetch(segmentUrl, 0L).body().bytes());
        }
        int count = Math.min(buffer.remaining(), segment.remaining());
        ByteBuffer part = segment.slice();
        part.limit(count);
        buffer.put(part);
        segment.position(segment.position() + count);
        return count;
    }

    @Override
    public boolean seek(long target) throws IOException {
        // A playlist is read straight through.
        if (kind != 1) return false;
        if (body != null && target == position) return true;
        if (body != null) body.close();
        body = null;
        position = target;
        return true;
    }

    @Override
    public long size() throws IOException {
        if (kind != 1) return -1L;
        if (length == null) open();
        return length;
    }

    // Requests the file from position on; a server that ignores the range sends it whole, and the
    // bytes before position are skipped.
    private void open() throws IOException {
        Response response = fetch(url, position);
        body = response.body().source();
        long contentLength = response.body().contentLength();
        if (response.code() == 206) {
            String range = response.header("Content-Range");
            String total = range != null ? range.substring(range.lastIndexOf('/') + 1) : "*";
            length = total.equals("*") ? -1L : Long.parseLong(total);
        } else {
            body.skip(position);
            length = contentLength;
        }
    }

    private Response fetch(String target, long from) throws IOException {
        Request.Builder request = new Request.Builder().url(HttpUrl.get(url).resolve(target));
        if (from > 0L) request.header("Range", "bytes=" + from + "-");
        Response response = ((HttpCall) delegate.newCall(request.build())).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + target);
        }
        return response;
    }

    // Queues the playlist's segments not yet queued; a master playlist is followed to its first
    // variant. An initialisation segment (EXT-X-MAP) is read once, before the first segment.
    private void loadPlaylist(String playlistUrl) throws IOException {
        String text = fetch(playlistUrl, 0L).body().string();
        long sequence = 0L;
        boolean variant = false;
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variant = true;
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXT-X-MAP:") && lastSequence < 0L) {
                int start = line.indexOf("URI=\"") + 5;
                segments.put(-1L, HttpUrl.get(url).resolve(playlistUrl).resolve(line.substring(start, line.indexOf('"', start))).toString());
            } else if (line.equals("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                String resolved = HttpUrl.get(url).resolve(playlistUrl).resolve(line).toString();
                if (variant) {
                    loadPlaylist(resolved);
                    return;
                }
                if (sequence > lastSequence) {
                    segments.put(sequence, resolved);
                    lastSequence = sequence;
                }
                sequence++;
            }
        }
    }

    private void sleep() throws InterruptedIOException {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            throw new InterruptedIOException("cancelled");
        }
    }

    @Override
    public void cancel() {
        // Every kind sets the flag first and then aborts the delegate.
        switch (kind) {
            case 0:
                cancelled.set(true);
                delegate.cancelAllCalls();
                return;
            default:
                cancelled.set(true);
                delegate.cancelAllCalls();
                return;
        }
    }

    @Override
    public void close() {
        // Every kind cancels before shutting the delegate down, so in-flight calls are aborted
        // first.
        switch (kind) {
            case 0:
                cancel();
                delegate.shutdown2();
                return;
            default:
                cancel();
                delegate.shutdown2();
                return;
        }
    }
}
