/*
 * Replaces Robolectric's AudioTrack shadow with one driven by the wall clock: played() derives the
 * head from elapsed nanoseconds, and written counts the frames accepted so far. Every change of
 * play state or speed goes through restart, which first credits the frames played under the old
 * state. Writes, head queries and state changes share the object's lock.
 */
package example;

import android.media.AudioTrack;
import android.media.PlaybackParams;
import java.util.concurrent.locks.LockSupport;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Stands in for the device's audio output (ExampleHost registers it; tests keep Robolectric's,
 * which takes every write at once and counts it as played). It plays in real time: while playing
 * it consumes its buffer at the sample rate times the speed, and the head position counts the
 * frames consumed. A non-blocking write takes what fits, a blocking one waits for room.
 */
@Implements(AudioTrack.class)
public final class RealTimeAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    /**
     * Frames accepted since creation or the last flush; the head never passes it.
     */
    private long written;
    /** Frames played up to the time `since`, and the speed they play at from then on. */
    private long played;
    private long since;
    private float speed = 1.0F;
    private boolean playing;

    private synchronized long played() {
        if (playing) {
            long now = System.nanoTime();
            // At 48000 Hz and speed 1.5, half a second from played 0 gives 36000 frames.
            long frames = played + (long) ((now - since) / 1e9 * track.getSampleRate() * speed);
            if (frames < written) {
                return frames;
            }
            // Run dry, the head waits for more data.
            played = written;
            since = now;
        }
        return played;
    }

    /** Counts what played so far and goes on from now, playing or not, at the given speed. */
    private synchronized void restart(boolean playing, float speed) {
        played = played();
        since = System.nanoTime();
        this.playing = playing;
        this.speed = speed;
    }

    @Implementation
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        int frameSize = track.getFormat().getFrameSizeInBytes();
        int done = 0;
        while (true) {
            synchronized (this) {
                // Room is buffer capacity minus frames not yet played: capacity 4096, written
                // 5000, played 2000 leaves 1096; a negative room counts as none.
                int room = (int) (track.getBufferSizeInFrames() - (written - played()));
                int frames = Math.min(size / frameSize - done, Math.max(room, 0));
                written += frames;
                done += frames;
            }
            // A non-blocking write returns at once with what fit, possibly 0 bytes; a trailing
            // partial frame is never counted.
            if (!blocking || done == size / frameSize) {
                return done * frameSize;
            }
            // The lock is released while parked, so the head and state calls can proceed
            // meanwhile.
            LockSupport.parkNanos(1_000_000L);
        }
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        // Restarts the clock from now so time spent stopped is not counted as played.
        restart(true, speed);
    }

    @Implementation
    protected void native_pause() {
        restart(false, speed);
    }

    @Implementation
    protected void native_stop() {
        restart(false, speed);
    }

    @Implementation
    @Override
    protected synchronized void flush() {
        // Clears both counters but keeps the playing flag and speed, so a playing track starts
        // again from head 0.
        written = 0;
        played = 0;
        since = System.nanoTime();
    }

    @Implementation
    @Override
    public void setPlaybackParams(PlaybackParams params) {
        // Credits the frames played at the old speed before the new speed applies.
        restart(playing, params.getSpeed());
        super.setPlaybackParams(params);
    }
}
