package app.player

import app.bridge2.LoadingStatus
import decode.SoftwareFrameQueue
import util.sequences.DeferredAction
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

internal suspend fun FfmpegPlayer.runPlaybackLoop(scope: CoroutineScope) {
    val videoQueue = ArrayDeque<DecodeRequest>()
    val swDecoder = if (decodeMode == CodecSupport.SOFTWARE) {
        SoftwareFrameQueue(PlayerCallback(this, 0), PlayerCallback(this, 1), DeferredAction(5, this))
    } else null
    var lastBufPos = bufferedPosition
    inputEnded = false

    suspend fun emitTick() {
        startPositionMs = getPositionMs()
        postEvent(Tick(buildPlaybackState(), buildTimeInfo()))
        yield()
    }

    try {
        while (true) {
            // Leave without draining or completing once the scope is inactive or the player is released.
            if (scope.coroutineContext[Job]?.isActive == false || released) {
                return
            }
            if (!running) {
                delay(10L)
                continue
            }
            // When bufferedPosition changes, queued video requests and decoded frames are dropped
            // so nothing queued for the old position is played.
            if (lastBufPos != bufferedPosition) {
                videoQueue.clear()
                swDecoder?.queue?.clear()
                lastBufPos = bufferedPosition
            }
            val track = audioTrack
            // Pending audio is written before another request is pulled; if nothing was written,
            // wait 2 ms instead of spinning.
            if (track != null && track.pendingBuffer.data != null) {
                val written = track.writePending()
                flushDuePackets(this, videoQueue)
                swDecoder?.let { beginPlayback(it.renderDue(getPositionMs())) }
                startPositionMs = getPositionMs()
                if (written == 0) {
                    delay(2L)
                } else {
                    yield()
                }
                continue
            }
            // A null request ends input and falls through to draining and completion.
            val request = decoder().readPacket() ?: break
            when (request.streamIndex) {
                selectedAudioIndex -> {
                    track?.decodeAndQueue(request)
                    flushDuePackets(this, videoQueue)
                    swDecoder?.let { beginPlayback(it.renderDue(getPositionMs())) }
                    emitTick()
                }
                videoStream?.index -> {
                    if (swDecoder != null) {
                        // Stop reading while 30 or more decoded frames wait, so the software queue
                        // stays bounded; the wait ends early once running is cleared. Until the audio
                        // has started the clock, reading goes on to reach it.
                        while (swDecoder.queue.size >= 30 && running && audioTrack?.startPosition != Long.MIN_VALUE) {
                            awaitPlaybackWindow(this, swDecoder)
                        }
                        for (frame in swDecoder.decodePacket(request)) {
                            swDecoder.queue.addLast(frame)
                        }
                        beginPlayback(swDecoder.renderDue(getPositionMs()))
                        emitTick()
                    } else {
                        videoQueue.addLast(request)
                        flushDuePackets(this, videoQueue)
                        // At most 30 requests stay buffered; past that the oldest is sent when
                        // due, once the audio has started the clock.
                        if (videoQueue.size > 30 && audioTrack?.startPosition != Long.MIN_VALUE) {
                            val next = videoQueue.removeFirst()
                            sendPacketWhenDue(this, next)
                        }
                        emitTick()
                    }
                }
                else -> emitTick()
            }
        }
        inputEnded = true
        // A pause while draining waits, as the loop above does, rather than completing early.
        while (videoQueue.isNotEmpty()) {
            if (!running) delay(10L) else sendPacketWhenDue(this, videoQueue.removeFirst())
        }
        if (swDecoder != null) {
            // Frames still held by the decoder are queued so they play before completion.
            for (frame in swDecoder.drain()) {
                swDecoder.queue.addLast(frame)
            }
            while (swDecoder.queue.isNotEmpty()) {
                if (!running) delay(10L) else awaitPlaybackWindow(this, swDecoder)
            }
        }
        // The audio already written plays out too, by the clock, before the track is paused.
        audioTrack?.takeIf { it.track != null && it.startPosition != Long.MIN_VALUE && it.stream.sampleRate > 0 }?.let {
            while (!running || getPositionMs() < it.framesWritten * 1_000_000L / it.stream.sampleRate + it.startPosition) delay(10L)
        }
        // COMPLETED is published only after queued output has drained.
        startPositionMs = getPositionMs()
        running = false
        audioTrack?.let {
            it.playRequested = false
            it.track?.pause()
        }
        publishState(LoadingStatus.COMPLETED, true)
    } catch (_: CancellationException) {
        return
    } catch (error: Throwable) {
        if (!released) {
            postEvent(Failed((error as? PlaybackFailure)?.kind ?: ErrorCode.PLATFORM_FAILURE))
        }
    }
}
