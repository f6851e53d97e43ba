package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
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
        return new Demuxer(YlFfmpegBridge.INSTANCE.nativeOpen(source), source);
    }

    @Test
    public void readsStreamsPacketsAndSeeks() throws Exception {
        Demuxer demuxer = open();
        MediaInfo info = demuxer.mediaInfo;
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

        int[] counts = new int[3];
        DecodeRequest packet;
        while ((packet = demuxer.readPacket()) != null) {
            counts[packet.streamIndex]++;
        }
        assertEquals(30, counts[0]);
        assertEquals(48, counts[1]);

        // Key frames come every second, so a seek to 2.5 s resumes at the one at 2 s.
        YlFfmpegBridge.INSTANCE.nativeSeek(demuxer.handle, 2_500_000L);
        do {
            packet = demuxer.readPacket();
        } while (packet.streamIndex != 0);
        assertEquals(2_000_000L, packet.presentationTimeUs);
        assertTrue(packet.keyFrame);

        FileByteSource source = (FileByteSource) demuxer.byteSource;
        demuxer.close();
        assertEquals(0L, demuxer.handle);
        assertFalse(source.channel.isOpen());
    }

    @Test
    public void decodesAudioToPcmAndDrawsVideo() throws Exception {
        Demuxer demuxer = open();
        long h = demuxer.handle;
        YlFfmpegBridge bridge = YlFfmpegBridge.INSTANCE;
        assertTrue(bridge.nativeConfigureSoftwareAudio(h, 1));
        Surface surface = new Surface(new SurfaceTexture(0));
        assertTrue(bridge.nativeConfigureSoftwareVideo(h, 0, surface));

        long pcmBytes = 0;
        int frames = 0;
        DecodeRequest packet;
        while ((packet = demuxer.readPacket()) != null) {
            if (packet.streamIndex == 1) {
                long[] decoded = bridge.nativeDecodeSoftwareAudio(h, packet.presentationTimeUs, packet.durationUs);
                if (decoded != null) {
                    assertEquals(16000L, decoded[0]);
                    assertEquals(1L, decoded[1]);
                    pcmBytes += bridge.nativeTakePcmData(h).length;
                }
            } else if (packet.streamIndex == 0) {
                frames += bridge.nativeDecodeSoftwareVideo(h, packet.data, packet.presentationTimeUs, packet.durationUs).length;
            }
        }
        long[] last = bridge.nativeFinishSoftwareVideo(h);
        assertNotNull(last);
        assertEquals(30, frames + last.length);
        // Three seconds of 16 kHz mono s16.
        assertEquals(3 * 16000 * 2, pcmBytes, 2048);
        assertTrue(bridge.nativeRenderSoftwareVideoFrame(h));
        demuxer.close();
        surface.release();
    }
}
