/*
 * Drives FfmpegPlayer directly on bundled clips and on a local HTTP server, and records every
 * PlayerEvent its callback receives. Each player works on its own single-thread dispatcher, so
 * events arrive from another thread. The tests therefore poll with awaitStatus or sleep before
 * reading the list. Snapshot events carry the loading status, and Tick events carry timeline
 * positions. positionMs divides getPositionMs by 1,000 and is compared with millisecond values
 * such as 2_000.
 */
package app.player

import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.DecoderPolicy
import app.bridge2.LoadInfo
import app.bridge2.LoadingStatus
import app.bridge2.PlaybackOwner
import app.bridge2.PositionMode
import app.bridge2.SourceFormat
import app.bridge2.SourceKind
import app.bridge2.TrackMessage
import app.bridge2.VideoConstraintsMessage
import io.flutter.embedding.engine.renderer.FlutterRenderer
import java.io.File
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The FFmpeg engine driven through PlaybackEngine on the test clip, as ActiveSession drives its fallback. */
@RunWith(RobolectricTestRunner::class)
class FfmpegPlayerTest {
    /**
     * Written from player threads and read from the test thread, so it is a copy-on-write list. It
     * is shared by every player a test creates; the HTTP test clears it before each source.
     */
    private val events = CopyOnWriteArrayList<PlayerEvent>()

    /**
     * Sources default to FILE. Options are hardware-preferred decoding, app-managed, 250L, and a
     * LoadInfo whose fields are mostly null. The callback is set inside also, before the player is
     * handed back, so no event from load is missed.
     */
    private fun player(path: String, kind: SourceKind = SourceKind.FILE) = FfmpegPlayer(
        RuntimeEnvironment.getApplication(),
        SessionIdentity("s", "r"),
        AndroidSourceMessage(kind, path, PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null, null),
        LoadInfo(false, null, null, VideoConstraintsMessage(null, null, null), null),
        AndroidPlayerOptionsMessage(DecoderPolicy.HARDWARE_PREFERRED, PlaybackOwner.APP_MANAGED, 250L),
        Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
    ).also { it.setCallback { _, event -> events.add(event) } }

    private val clip = Paths.get(javaClass.getResource("/media/clip.mp4")!!.toURI()).toString()

    /**
     * Statuses in the order their snapshots arrived.
     */
    private fun statuses() = events.filterIsInstance<Snapshot>().map { it.value.status }

    /**
     * Polls every 20 ms for up to 10 s. On timeout it fails and lists the statuses seen so far.
     */
    private fun awaitStatus(status: LoadingStatus) {
        val deadline = System.currentTimeMillis() + 10_000
        while (status !in statuses()) {
            assertTrue("no $status in ${statuses()}", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    private fun positionMs(player: FfmpegPlayer) = player.getPositionMs() / 1_000

    @Test
    fun playsPausesSeeksAndCompletes() = runBlocking {
        val player = player(clip)
        player.initialize()
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        awaitStatus(LoadingStatus.READY)
        // Exactly LOADING then READY, with no other status in between.
        assertEquals(listOf(LoadingStatus.LOADING, LoadingStatus.READY), statuses())
        assertTrue(player.hasVideo())

        player.resume()
        Thread.sleep(500)
        val played = positionMs(player)
        // After 500 ms of play, the window of 200 to 1,500 allows for thread timing.
        assertTrue("played $played ms", played in 200..1_500)
        assertTrue(events.any { it is Tick } && events.any { it is FirstFrame })

        player.pause()
        val paused = positionMs(player)
        Thread.sleep(300)
        // The position must not move while paused.
        assertEquals(paused, positionMs(player))

        player.setPosition(2_000)
        // setPosition lands exactly on 2,000, read back at once.
        assertEquals(2_000L, positionMs(player))
        player.setSpeed(2.0)
        player.setVolume(0.5)
        // The id "ffmpeg-audio-2" selects stream index 2.
        player.selectAudioTrack("ffmpeg-audio-2")
        assertEquals(2, player.audioTrack!!.stream.index)

        player.resume()
        // Plays from 2 s at double speed until COMPLETED. Reaching at least 2,900 means it got
        // near the clip's 3 s end.
        awaitStatus(LoadingStatus.COMPLETED)
        assertTrue(positionMs(player) >= 2_900)
        assertEquals(2.0f, player.audioTrack!!.track.playbackParams.speed)
        assertEquals(0.5f, player.audioTrack!!.volume)
        val snapshot = events.filterIsInstance<Snapshot>().last().value
        // Two audio tracks; after the switch, only the second is selected.
        assertEquals(listOf(false, true), snapshot.audioTracks.map { (it as TrackMessage).isSelected })
    }

    @Test
    fun audioThatStartsLateAndEndsEarlyPlaysThroughAndVideoAlonePausesWhereItIs() = runBlocking {
        // gap.mp4: 45 video frames come before its audio starts, and its video outlasts the audio by 0.5 s.
        val gapped = player(Paths.get(javaClass.getResource("/media/gap.mp4")!!.toURI()).toString())
        // The player is loaded without initialize being called first.
        gapped.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        gapped.resume()
        awaitStatus(LoadingStatus.COMPLETED)
        assertTrue(positionMs(gapped) >= 2_900)
        // release returns a job, and join waits for it before the next player starts.
        gapped.release().join()

        val videoOnly = player(Paths.get(javaClass.getResource("/media/video-only.mp4")!!.toURI()).toString())
        videoOnly.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        videoOnly.resume()
        Thread.sleep(1_000)
        videoOnly.pause()
        // With no audio, the position still advances during 1 s of play and keeps at least 800
        // after pause.
        assertTrue("paused at ${positionMs(videoOnly)}", positionMs(videoOnly) >= 800)
    }

    @Test
    fun seekLandsOnItsTargetNotOnTheKeyFrameBefore() = runBlocking {
        // The clip's key frames are a second apart, so 500 ms lies between two.
        val player = player(clip)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        // Seeking before resume to 500 ms, which lies between key frames at 0 and 1,000. Every
        // Tick must then be at or after 500, so frames decoded from the earlier key frame are
        // never reported.
        player.setPosition(500)
        player.resume()
        Thread.sleep(300)
        player.pause()
        val positions = events.filterIsInstance<Tick>().map { it.timeline.positionMs }
        assertTrue("positions $positions", positions.isNotEmpty() && positions.all { it >= 500 })
    }

    @Test
    fun unreadableSourceFailsSnapshotRestoresAndReleaseFreesTheDemuxer() = runBlocking {
        val garbage = File.createTempFile("clip", ".mp4").apply { writeText("not a movie") }
        // A text file named .mp4 makes load throw a PlaybackFailure with kind OPEN_FAILED.
        // runCatching captures the exception.
        val failure = runCatching { player(garbage.path).load(SurfaceProvider(FlutterRenderer().createSurfaceTexture())) }.exceptionOrNull()
        assertEquals(ErrorCode.OPEN_FAILED, (failure as PlaybackFailure).kind)

        val player = player(clip)
        val output = SurfaceProvider(FlutterRenderer().createSurfaceTexture())
        player.load(output)
        player.setPosition(1_000)
        // Releasing for restore returns a point holding the 1,000 ms position and drops the
        // decoder to null.
        val point = player.releaseForRestore()
        assertEquals(1_000L, point.positionMs)
        assertEquals(null, player.decoder)
        // Restoring onto the same output resumes at the saved position.
        player.restore(point, output)
        assertEquals(1_000L, positionMs(player))
        // Kept so its handle can be checked after release zeroes it.
        val demuxer = player.decoder()
        player.release().join()
        assertEquals(0L, demuxer.handle)
        assertEquals(null, player.decoder)
    }

    @Test
    fun playsProgressiveAndHlsSourcesFromALocalServer() = runBlocking {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // Serves files under /media by request path. Without a Range header it sends the whole
            // file. With "bytes=N-" it sends 206 and the bytes from N on. For example, a
            // 1,000-byte file with "bytes=400-" gets "bytes 400-999/1000" and a 600-byte body.
            override fun dispatch(request: RecordedRequest): MockResponse {
                val bytes = FfmpegPlayerTest::class.java.getResource("/media" + request.path)!!.readBytes()
                val from = request.getHeader("Range")?.removePrefix("bytes=")?.removeSuffix("-")?.toInt()
                    ?: return MockResponse().setBody(Buffer().write(bytes))
                return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
                    .setBody(Buffer().write(bytes, from, bytes.size - from))
            }
        }
        // Port 0 lets the system pick a free loopback port.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        for (path in listOf("/clip.mp4", "/hls/index.m3u8")) {
            events.clear()
            val player = player(server.url(path).toString(), SourceKind.NETWORK)
            player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
            // Four-times speed shortens the wait for COMPLETED, and the position must still reach
            // at least 2,900.
            player.setSpeed(4.0)
            player.resume()
            awaitStatus(LoadingStatus.COMPLETED)
            assertTrue(positionMs(player) >= 2_900)
            player.release().join()
        }
        server.shutdown()
    }
}
