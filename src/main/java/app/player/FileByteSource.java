/*
 * Feeds the native demuxer from a FileChannel: reads and seeks go straight to the channel, and
 * cancel only raises a flag that the next read checks. close cancels, closes the channel, then
 * closes the descriptor when one was given.
 */
package app.player;

import android.os.ParcelFileDescriptor;

import dev.ylplayer.yl_player_android.YlNativeByteSource;

import java.io.Closeable;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;

/** A byte source over a FileChannel, optionally backed by a file descriptor. */
public final class FileByteSource implements YlNativeByteSource {
    public final FileChannel channel;
    public final Closeable descriptor;
    public final AtomicBoolean cancelled = new AtomicBoolean();

    public FileByteSource(FileChannel channel, ParcelFileDescriptor descriptor) {
        this.channel = channel;
        // The ParcelFileDescriptor is kept only as a Closeable and may be null.
        this.descriptor = descriptor;
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        // A cancelled source fails the read, so the native demuxer stops.
        if (cancelled.get()) throw new InterruptedIOException("cancelled");
        return channel.read(buffer);
    }

    @Override
    public boolean seek(long position) throws IOException {
        // Seeking always reports success. FileChannel accepts a position past the end, and reads
        // there then return -1.
        channel.position(position);
        return true;
    }

    @Override
    public long size() throws IOException {
        return channel.size();
    }

    @Override
    public void cancel() {
        cancelled.set(true);
    }

    @Override
    public void close() throws IOException {
        cancel();
        channel.close();
        if (descriptor != null) descriptor.close();
    }
}
