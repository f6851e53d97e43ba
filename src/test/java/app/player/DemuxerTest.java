/*
 * Opens the bundled clip through FileByteSource and YlFfmpegBridge.nativeOpen, and wraps the
 * native handle and the source in a Demuxer. It then checks stream metadata, packet counts, where
 * a seek lands, and that close releases both the handle and the file channel. A second test
 * decodes the French audio stream into an AudioTrack through SoftwareAudioOutput and decodes the
 * video stream onto a Surface. The clip lasts 3 s. Stream 0 is 160-pixel-wide H.264 at 10 fps, and
 * stream 2 is French AAC at 16 kHz.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.view.Surface;
import dev.ylplayer.yl_player_android.YlFfmpegBridge;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FFmpeg demuxer and decoders reading the test clip through a FileByteSource. */
@RunWith(RobolectricTestRunner.class)
public class DemuxerTest {
    static Demuxer open() throws Exception {
        FileByteSource source = new FileByteSource(
                FileChannel.open(Paths.get(DemuxerTest.class.getResource("/media/clip.mp4").toURI())), null);
        // The Demuxer keeps both the handle and the source, and close later releases both.
        return new Demuxer(YlFfmpegBridge.INSTANCE.nativeOpen(source), source);
    }

    @Test
    public void readsStreamsPacketsAndSeeks() throws Exception {
        Demuxer demuxer = open();
        MediaInfo info = demuxer.mediaInfo;
        // 3,000,000 µs is the clip's 3 s.
        assertEquals(3_000_000L, info.durationUs);
        assertTrue(info.seekable);
        StreamInfo video = (StreamInfo) info.streams.get(0);
        StreamInfo french = (StreamInfo) info.streams.get(2);
        assertEquals(StreamKind.VIDEO, video.kind);
        assertEquals(Codec.H264, video.codec);
        assertEquals(160, video.width);
        assertEquals(10.0, video.frameRate, 0.0);
        assertEquals(StreamKind.AUDIO, french.kind);
        assertEquals(Codec.AAC, french.codec);
        assertEquals("fra", french.language);
        assertEquals(16000, french.sampleRate);

        // Indexed by streamIndex, so the clip's packets must use stream indexes 0 to 2. readPacket
        // returns null at the end of input.
        int[] counts = new int[3];
        DecodeRequest packet;
        while ((packet = demuxer.readPacket()) != null) {
            counts[packet.streamIndex]++;
        }
        // 30 video packets is 3 s at 10 fps.
        assertEquals(30, counts[0]);
        assertEquals(48, counts[1]);

        // Key frames come every second, so a seek to 2.5 s resumes at the one at 2 s.
        YlFfmpegBridge.INSTANCE.nativeSeek(demuxer.handle, 2_500_000L);
        // Skips audio packets until the first video packet after the seek.
        do {
            packet = demuxer.readPacket();
        } while (packet.streamIndex != 0);
        // The seek target is 2.5 s, but the first video packet is the key frame at 2,000,000 µs.
        assertEquals(2_000_000L, packet.presentationTimeUs);
        assertTrue(packet.keyFrame);

        // Kept before close so the channel can be checked afterwards.
        FileByteSource source = (FileByteSource) demuxer.byteSource;
        demuxer.close();
        // Closing zeroes the handle and closes the file channel.
        assertEquals(0L, demuxer.handle);
        assertFalse(source.channel.isOpen());
    }

    @Test
    public void decodesAudioToTheTrackAndDrawsVideo() throws Exception {
        Demuxer demuxer = open();
        // Audio output for stream 2, the French AAC stream.
        SoftwareAudioOutput audio = new SoftwareAudioOutput(demuxer, (StreamInfo) demuxer.mediaInfo.streams.get(2));
        // With play requested, the track is expected to be in PLAYSTATE_PLAYING by the end.
        audio.playRequested = true;
        YlFfmpegBridge bridge = YlFfmpegBridge.INSTANCE;
        Surface surface = new Surface(new SurfaceTexture(0));
        // Sets up software decoding of stream 0 onto the surface, and must succeed before any
        // video packet is sent.
        assertTrue(bridge.nativeConfigureSoftwareVideo(demuxer.handle, 0, surface));

        int frames = 0;
        DecodeRequest packet;
        while ((packet = demuxer.readPacket()) != null) {
            if (packet.streamIndex == 2) {
                // After each packet, pending output is written until no buffer remains, so every
                // decoded frame reaches the track.
                audio.decodeAndQueue(packet);
                while (audio.pendingBuffer.data != null) audio.writePending();
            } else if (packet.streamIndex == 0) {
                // The returned array holds one entry per frame output now. The decoder can hold
                // frames back, so the count may trail the packets sent.
                frames += bridge.nativeDecodeSoftwareVideo(demuxer.handle, packet.data, packet.presentationTimeUs, packet.durationUs).length;
            }
        }
        assertEquals(16000, audio.track.getSampleRate());
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, audio.track.getPlayState());
        // Three seconds at 16 kHz, less the encoder's priming.
        assertEquals(48000, audio.framesWritten, 1024);
        // Writing began at the start of the stream.
        assertEquals(0L, audio.startPosition);

        // Finishing drains the held-back frames. With the earlier ones they must total 30, one per
        // video packet.
        long[] last = bridge.nativeFinishSoftwareVideo(demuxer.handle);
        assertNotNull(last);
        assertEquals(30, frames + last.length);
        assertTrue(bridge.nativeRenderSoftwareVideoFrame(demuxer.handle));
        audio.close();
        demuxer.close();
        surface.release();
    }
}
