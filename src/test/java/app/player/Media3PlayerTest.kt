/*
 * Drives Media3Player directly under Robolectric: each test builds a player for a local file or
 * content URI, loads it onto a Flutter surface and watches the PlayerEvents its callback reports.
 * decoders registers fake hardware AVC and AAC decoders in ShadowMediaCodecList; the two failure
 * tests skip that step. await polls the collected events, state narrows them to the newest
 * snapshot, and failure turns a thrown PlaybackFailure into a value. The tests cover track and
 * size reporting, commands, restore points, live-edge refusal and memory trimming.
 */
package app.player

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.Uri
import app.bridge2.AndroidPlayerOptionsMessage
import app.bridge2.AndroidSourceMessage
import app.bridge2.BufferStrategyMessage
import app.bridge2.DecoderPolicy
import app.bridge2.LatencyPolicy
import app.bridge2.LoadInfo
import app.bridge2.LoadingStatus
import app.bridge2.PlaybackOwner
import app.bridge2.PositionMode
import app.bridge2.SourceFormat
import app.bridge2.SourceKind
import app.bridge2.TrackMessage
import app.bridge2.VideoConstraintsMessage
import io.flutter.embedding.engine.renderer.FlutterRenderer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.io.FileInputStream
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The media3 engine (Media3Player over PlaybackSession) playing the test clips on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class Media3PlayerTest {
    /**
     * Written by the player's callback and polled by the test thread, so it must tolerate
     * concurrent reads and appends.
     */
    private val events = CopyOnWriteArrayList<PlayerEvent>()

    private fun media(name: String) = File(javaClass.getResource("/media/$name")!!.toURI())

    /**
     * Without these entries the device has no decoder for the clips, which
     * missingDecoderFailsSoTheFallbackCanTakeOver relies on.
     */
    private fun decoders() {
        for (mime in listOf("video/avc", "audio/mp4a-latm")) {
            val video = mime.startsWith("video")
            val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(
                if (video) MediaFormat.createVideoFormat(mime, 1920, 1080) else MediaFormat.createAudioFormat(mime, 48000, 2)
            )
            // Only the video decoder declares a colour format.
            if (video) capabilities.setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("c2.device.$mime").setIsEncoder(false)
                    .setIsHardwareAccelerated(true).setCapabilities(capabilities.build()).build()
            )
        }
    }

    private fun player(locator: String, kind: SourceKind = SourceKind.FILE): Media3Player {
        // Every test uses ON_DEMAND positioning, which is why seekToLiveEdge is refused further
        // down.
        val source = AndroidSourceMessage(kind, locator, PositionMode.ON_DEMAND, SourceFormat.AUTOMATIC, null, null)
        val load = LoadInfo(false, null, BufferStrategyMessage(LatencyPolicy.AUTOMATIC, null, null, null),
            VideoConstraintsMessage(null, null, null), null)
        val options = AndroidPlayerOptionsMessage(DecoderPolicy.HARDWARE_PREFERRED, PlaybackOwner.values()[0], 200L)
        return Media3Player(RuntimeEnvironment.getApplication(), SessionIdentity("s1", "l1"), source, load, options,
            Dispatchers.Unconfined).also { it.setCallback { _, event -> events.add(event) } }
    }

    /** Waits for the engine to report an event that passes the check. */
    private fun await(check: (PlayerEvent) -> Boolean): PlayerEvent {
        // Polls every 10 ms for up to 5 seconds; lastOrNull returns the newest matching event, so
        // an older match still counts if nothing newer passes.
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            events.lastOrNull(check)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no such event in $events")
    }

    /** The latest state, once it passes the check. */
    private fun state(check: (YlEngineSnapshot) -> Boolean): YlEngineSnapshot =
        (await { it is Snapshot && it === events.last { e -> e is Snapshot } && check(it.value) } as Snapshot).value

    /**
     * Only PlaybackFailure is caught, so the AssertionError thrown when the block succeeds escapes
     * the try and fails the test.
     */
    private fun failure(block: suspend () -> Unit): PlaybackFailure = runBlocking {
        try {
            block()
            throw AssertionError("no failure")
        } catch (e: PlaybackFailure) {
            e
        }
    }

    private fun audio(state: YlEngineSnapshot) = state.audioTracks.map { it as TrackMessage }

    @Test
    fun loadReportsTracksDurationSizeAndFirstFrame() = runBlocking<Unit> {
        decoders()
        val output = SurfaceProvider(FlutterRenderer().createSurfaceTexture())
        // The output's identity as the player core records it when the load begins.
        val identity = output.identity()
        player(media("clip.mp4").path).load(output)
        val loaded = state { it.geometry != null && it.timeline.durationMs != null }
        assertEquals(3000L, loaded.timeline.durationMs)
        assertEquals(listOf("eng", "fra"), audio(loaded).map { it.language })
        assertEquals(listOf(true, false), audio(loaded).map { it.isSelected })
        // The clip's logical size is 160 by 120.
        assertEquals(160.0, loaded.geometry.logicalSize.width, 0.0)
        assertEquals(120.0, loaded.geometry.logicalSize.height, 0.0)
        // The reported decoder is the fake hardware AVC decoder registered by decoders.
        state { it.decoderIdentity == "c2.device.video/avc" }
        await { it is FirstFrame && it.output == identity }
    }

    @Test
    fun contentSourceLoads() = runBlocking<Unit> {
        decoders()
        val uri = Uri.parse("content://media.test/clip")
        // The content resolver shadow serves this URI from the clip's file, so the player reads it
        // without touching the file path.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, FileInputStream(media("clip.mp4")))
        player(uri.toString(), SourceKind.CONTENT).load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        assertEquals(3000L, state { it.timeline.durationMs != null }.timeline.durationMs)
    }

    @Test
    fun commandsActOnTheEngineAndShowInTheState() = runBlocking<Unit> {
        decoders()
        val player = player(media("sizes.mp4").path)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        player.resume()
        state { it.status == LoadingStatus.PLAYING }
        player.setPosition(1000)
        player.setSpeed(1.5)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000))
        // Starting from 1000 ms at speed 1.5, one second of clock time adds 1500 ms, giving 2500.
        assertEquals(2500L, player.currentPosition())
        // With 60 as the second constraint, the reported logical height drops from 120 to 60.
        player.setVideoConstraints(VideoConstraintsMessage(null, 60L, null))
        assertEquals(60.0, state { it.geometry?.logicalSize?.height == 60.0 }.geometry.logicalSize.height, 0.0)
        player.pause()
        state { it.status == LoadingStatus.PAUSED }
        player.stop()
        state { it.status == LoadingStatus.IDLE }
    }

    @Test
    fun secondAudioTrackIsSelected() = runBlocking<Unit> {
        decoders()
        val player = player(media("clip.mp4").path)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        val french = audio(state { audio(it).size == 2 })[1].id
        player.selectAudioTrack(french)
        assertEquals(listOf(false, true), audio(state { audio(it).getOrNull(1)?.isSelected == true }).map { it.isSelected })
        // An unknown track id fails with NOT_FOUND rather than being ignored.
        assertEquals(ErrorCode.NOT_FOUND, failure { player.selectAudioTrack("no-such-track") }.kind)
    }

    @Test
    fun releasingSavesWhatARebuildRestores() = runBlocking<Unit> {
        decoders()
        val player = player(media("clip.mp4").path)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        player.resume()
        player.setPosition(1200)
        player.setVolume(0.5)
        player.setSpeed(2.0)
        val french = audio(state { audio(it).size == 2 })[1].id
        player.selectAudioTrack(french)
        state { audio(it).getOrNull(1)?.isSelected == true }
        // The restore point captures the position, the intent to play, the track choices, the
        // volume and the speed set above.
        val point = player.releaseForRestore()
        assertEquals(1200L, point.positionMs)
        assertEquals(true, point.playbackIntended)
        assertEquals(french, point.selectedAudioTrack)
        // The clip's only video track has the id "1".
        assertEquals(listOf("1"), point.selectedVideoTracks)
        assertEquals(0.5, point.volume, 0.0)
        assertEquals(2.0, point.speed, 0.0)
        // The released player is rebuilt from the point: same position, playing again.
        player.restore(point, SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        assertEquals(1200L, state { it.status == LoadingStatus.PLAYING }.timeline.positionMs)
    }

    @Test
    fun liveEdgeIsRefusedForOnDemandMedia() = runBlocking<Unit> {
        decoders()
        val player = player(media("clip.mp4").path)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        // The source was built with PositionMode.ON_DEMAND, so a jump to the live edge is a policy
        // error.
        assertEquals(ErrorCode.POLICY_UNSUPPORTED, failure { player.seekToLiveEdge() }.kind)
    }

    @Test
    fun missingFileFails() {
        val player = player(File(media("clip.mp4").parentFile, "missing.mp4").path)
        // The missing file is reported as NOT_FOUND even with no decoders registered, both as the
        // thrown failure and as a Failed event.
        assertEquals(ErrorCode.NOT_FOUND, failure { player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture())) }.kind)
        await { it == Failed(ErrorCode.NOT_FOUND) }
    }

    @Test
    fun missingDecoderFailsSoTheFallbackCanTakeOver() {
        val player = player(media("clip.mp4").path)
        // With decoders never registered, load fails with DECODER_UNAVAILABLE and also reports a
        // matching Failed event.
        assertEquals(ErrorCode.DECODER_UNAVAILABLE, failure { player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture())) }.kind)
        await { it == Failed(ErrorCode.DECODER_UNAVAILABLE) }
    }

    @Test
    fun eachMemoryLevelTheCodeTellsApartReachesTheSession() = runBlocking<Unit> {
        decoders()
        val player = player(media("clip.mp4").path)
        player.load(SurfaceProvider(FlutterRenderer().createSurfaceTexture()))
        state { it.timeline.durationMs != null }
        player.resume()
        state { it.status == LoadingStatus.PLAYING }
        val loadControl = player.session!!.loadControl
        // The buffer ceiling of the active profile before any trim, used as the baseline below.
        val full = loadControl.activeProfile.maxBufferMs
        // Below 10 nothing changes, 10 to 19 shrink the buffer, 20 and above suspend playback.
        player.trimMemory(5)
        assertEquals(full, loadControl.activeProfile.maxBufferMs)
        player.trimMemory(15)
        // A shrink keeps three quarters of the ceiling, for example 40000 becomes 30000.
        assertEquals(full / 4 * 3, loadControl.activeProfile.maxBufferMs)
        player.trimMemory(20)
        state { it.status == LoadingStatus.PAUSED }
    }
}
