/*
 * Demuxes and decodes media for the FFmpeg engine through FFmpeg's C libraries. nativeOpen wraps a
 * YlNativeByteSource in an AVIO context and registers a Native under a fresh handle; every other
 * call looks that handle up and runs under the Native's lock. After nativeReadPacket, the packet's
 * bytes are taken with nativeTakePacketData, or decoded in place into PCM by
 * nativeDecodeSoftwareAudio and taken with nativeTakePcmData. Video is either held as
 * software-decoded frames until nativeRenderSoftwareVideoFrame draws them, or filtered for a
 * platform decoder. nativeSeek sets the target both decoders use to drop earlier output.
 */
package dev.ylplayer.yl_player_android

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Surface
import java.io.ByteArrayOutputStream
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import org.bytedeco.ffmpeg.avcodec.AVBSFContext
import org.bytedeco.ffmpeg.avcodec.AVCodecContext
import org.bytedeco.ffmpeg.avcodec.AVPacket
import org.bytedeco.ffmpeg.avformat.AVFormatContext
import org.bytedeco.ffmpeg.avformat.AVIOContext
import org.bytedeco.ffmpeg.avformat.Read_packet_Pointer_BytePointer_int
import org.bytedeco.ffmpeg.avformat.Seek_Pointer_long_int
import org.bytedeco.ffmpeg.avutil.AVChannelLayout
import org.bytedeco.ffmpeg.avutil.AVDictionary
import org.bytedeco.ffmpeg.avutil.AVFrame
import org.bytedeco.ffmpeg.avutil.AVRational
import org.bytedeco.ffmpeg.global.avcodec
import org.bytedeco.ffmpeg.global.avcodec.*
import org.bytedeco.ffmpeg.global.avformat
import org.bytedeco.ffmpeg.global.avformat.*
import org.bytedeco.ffmpeg.global.avutil.*
import org.bytedeco.ffmpeg.global.swresample
import org.bytedeco.ffmpeg.global.swresample.*
import org.bytedeco.ffmpeg.global.swscale
import org.bytedeco.ffmpeg.global.swscale.*
import org.bytedeco.ffmpeg.swresample.SwrContext
import org.bytedeco.ffmpeg.swscale.SwsContext
import org.bytedeco.javacpp.BytePointer
import org.bytedeco.javacpp.Loader
import org.bytedeco.javacpp.LongPointer
import org.bytedeco.javacpp.Pointer
import org.bytedeco.javacpp.PointerPointer

/**
 * The native side of the FFmpeg engine, on the bytedeco FFmpeg build. A handle names one open
 * demuxer with its decoders; all times are microseconds from the start of the media, and
 * Long.MIN_VALUE stands for none.
 */
object YlFfmpegBridge {
    /**
     * True only if all four libraries loaded; any failure to load is caught and leaves it false.
     */
    @JvmField
    val loaded: Boolean = runCatching {
        listOf(avformat::class.java, avcodec::class.java, swresample::class.java, swscale::class.java)
            .forEach { Loader.load(it) }
    }.isSuccess

    // Ordinals of app.player.StreamKind and app.player.Codec, in the same order.
    private const val KIND_VIDEO = 0L
    private const val KIND_AUDIO = 1L
    private const val KIND_UNKNOWN = 2L
    /**
     * Lazy, so these constants are read only when a stream is first described, not while the
     * object is set up. indexOf gives -1 for a codec not listed.
     */
    private val CODECS by lazy {
        intArrayOf(
            AV_CODEC_ID_AAC, AV_CODEC_ID_MP3, AV_CODEC_ID_AC3, AV_CODEC_ID_EAC3, AV_CODEC_ID_DTS,
            AV_CODEC_ID_FLAC, AV_CODEC_ID_OPUS, AV_CODEC_ID_VORBIS, AV_CODEC_ID_H264,
            AV_CODEC_ID_HEVC, AV_CODEC_ID_VP8, AV_CODEC_ID_VP9, AV_CODEC_ID_AV1,
        )
    }
    /**
     * Size of the AVIO buffer, allocated with av_malloc because FFmpeg may free or replace it.
     */
    private const val IO_BUFFER = 64 * 1024
    /**
     * What avcodec_receive_frame returns when it wants more input: FFmpeg reports errors as
     * negated errno values, and EAGAIN is 11 on Linux and so on Android.
     */
    private const val EAGAIN = -11
    /**
     * One microsecond as an AVRational, since AV_TIME_BASE is 1,000,000. It is the target of every
     * rescale and the video decoder's packet time base.
     */
    private val micros by lazy { AVRational().num(1).den(AV_TIME_BASE) }

    /**
     * Open handles. The map is concurrent because any thread may call in, and the I/O callbacks
     * find their Native here by the handle stored in opaque.
     */
    private val contexts = ConcurrentHashMap<Long, Native>()
    /**
     * Starts at 0 and is only incremented, so no open handle is 0 and 0 can mean failure.
     */
    private val lastHandle = AtomicLong()

    /** One open demuxer: its byte source, the packet last read, and the decoders set up on it. */
    private class Native(val source: YlNativeByteSource) {
        // Native memory holding this handle; it is the opaque pointer that FFmpeg passes back to
        // reader and seeker.
        val opaque = LongPointer(1)
        // Byte offset of the next read, advanced by reader and set by seeker, so a relative seek
        // knows where it starts.
        var position = 0L
        var io: AVIOContext? = null
        var format: AVFormatContext? = null
        // The container's start time, subtracted from every reported time so that media starts at
        // 0.
        var startUs = 0L
        /** The last seek's target: what the decoders put out before it is dropped. */
        var seekUs = Long.MIN_VALUE
        // Reused for every demuxed packet; nativeDecodeSoftwareAudio decodes whatever it holds.
        val packet: AVPacket = av_packet_alloc()
        // A Java copy of the last packet's bytes, kept for nativeTakePacketData until the next
        // successful read.
        var packetData = ByteArray(0)
        // Scratch frame the decoders receive into; held video frames are clones of it.
        val frame: AVFrame = av_frame_alloc()
        var audio: AVCodecContext? = null
        var audioStream = -1
        var resampler: SwrContext? = null
        // The input format, rate and channel count the resampler was built for, as one string key;
        // empty when there is no resampler.
        var resamplerInput = ""
        // The PCM of the last successful audio decode, for nativeTakePcmData.
        var pcm = ByteArray(0)
        var video: AVCodecContext? = null
        var videoStream = -1
        var surface: Surface? = null
        // Decoded video frames waiting to be drawn, oldest first, in the order their times were
        // returned.
        val frames = ArrayDeque<AVFrame>()
        var scaler: SwsContext? = null
        var filter: AVBSFContext? = null
        // The stream chosen for a platform decoder; its packets go through filter when there is
        // one.
        var filterStream = -1
    }

    // One callback pair serves every context; the opaque pointer carries the handle.
    private val reader = object : Read_packet_Pointer_BytePointer_int() {
        override fun call(opaque: Pointer, buf: BytePointer, size: Int): Int {
            // A handle no longer in contexts aborts the read with AVERROR_EXIT.
            val native = contexts[LongPointer(opaque).get()] ?: return AVERROR_EXIT
            return try {
                // capacity limits the ByteBuffer view to size bytes, so the source cannot write
                // past what FFmpeg asked for.
                val count = native.source.read(buf.capacity(size.toLong()).asByteBuffer())
                // Zero or fewer bytes is taken as the end of input, so a source must not return 0
                // while more data is coming.
                if (count <= 0) AVERROR_EOF else count.also { native.position += it }
            } catch (e: Exception) {
                // A failing source aborts the read, so no exception reaches the FFmpeg call stack.
                AVERROR_EXIT
            }
        }
    }

    private val seeker = object : Seek_Pointer_long_int() {
        override fun call(opaque: Pointer, offset: Long, whence: Int): Long {
            val native = contexts[LongPointer(opaque).get()] ?: return -1
            return try {
                val size = native.source.size()
                // AVSEEK_SIZE asks only for the size, which is negative for a source of unknown
                // length.
                if (whence and AVSEEK_SIZE != 0) return size
                // The low 16 bits are the stdio whence, and flags above them are ignored. Example:
                // with size 1000, whence 2 and offset -100 give 900.
                val target = when (whence and 0xffff) {
                    0 -> offset
                    1 -> native.position + offset
                    // Seeking from the end needs a known size.
                    2 -> if (size < 0) return -1 else size + offset
                    else -> return -1
                }
                // position moves only when the source accepts the seek; -1 tells FFmpeg that it
                // failed.
                if (native.source.seek(target)) target.also { native.position = it } else -1
            } catch (e: Exception) {
                -1
            }
        }
    }

    /**
     * Runs block on the handle's Native under its lock, so calls on one handle never overlap. An
     * unknown or closed handle gives fallback without running block.
     */
    private inline fun <T> on(handle: Long, fallback: T, block: Native.() -> T): T {
        val native = contexts[handle] ?: return fallback
        return synchronized(native) { native.block() }
    }

    /**
     * format!! throws while format is null; it is set on every handle left in contexts once
     * nativeOpen succeeds.
     */
    private fun Native.stream(index: Int) = format!!.streams(index)

    /**
     * Example: 90000 in a 1/90000 time base gives 1,000,000. AV_NOPTS_VALUE gives Long.MIN_VALUE,
     * the bridge's none.
     */
    private fun toMicros(value: Long, base: AVRational) =
        if (value == AV_NOPTS_VALUE) Long.MIN_VALUE else av_rescale_q(value, base, micros)

    /**
     * Example: with startUs 1,400,000, a time of 1,500,000 gives 100,000; none stays none.
     */
    private fun Native.media(value: Long, base: AVRational) =
        toMicros(value, base).let { if (it == Long.MIN_VALUE) it else it - startUs }

    /** Opens the media read through [source]; 0 when it cannot be opened. */
    fun nativeOpen(source: YlNativeByteSource): Long {
        // The handle is registered before opening because avformat_open_input already calls reader
        // and seeker, which find the Native only through contexts.
        val handle = lastHandle.incrementAndGet()
        val native = Native(source)
        native.opaque.put(handle)
        contexts[handle] = native
        // The lock is held for the whole open, so another call on this handle, which is already in
        // contexts, waits until the open finishes.
        return synchronized(native) {
            try {
                // No write flag and no write callback, so the context only reads.
                val io = avio_alloc_context(BytePointer(av_malloc(IO_BUFFER.toLong())), IO_BUFFER, 0, native.opaque, reader, null, seeker)
                native.io = io
                // A source of unknown length cannot be seeked by byte offset.
                if (source.size() < 0) io.seekable(0)
                val format = avformat_alloc_context().pb(io)
                native.format = format
                // On failure avformat_open_input frees the context it was given, so format is
                // cleared first to keep release from closing it a second time.
                if (avformat_open_input(format, null as String?, null, null) < 0) {
                    native.format = null
                    // release also takes the handle out of contexts, so a failed open leaves
                    // nothing registered.
                    release(native)
                    return@synchronized 0L
                }
                if (avformat_find_stream_info(format, null as PointerPointer<*>?) < 0) {
                    release(native)
                    return@synchronized 0L
                }
                // start_time is already in AV_TIME_BASE units, so this rescale only maps
                // AV_NOPTS_VALUE to none; an unknown start counts as 0.
                native.startUs = toMicros(format.start_time(), micros).takeIf { it != Long.MIN_VALUE } ?: 0L
                handle
            } catch (e: Exception) {
                release(native)
                0L
            }
        }
    }

    /**
     * 0 for an unknown or closed handle.
     */
    fun nativeStreamCount(handle: Long): Int = on(handle, 0) { format!!.nb_streams() }

    /**
     * Kind, codec, width, height, frames per 1000 s, profile, level, sample rate, channels,
     * bitrate and duration of one stream.
     */
    fun nativeStreamInfo(handle: Long, index: Int): LongArray = on(handle, LongArray(0)) {
        val stream = stream(index)
        val par = stream.codecpar()
        // Example for the frames value: an average rate of 30000/1001 gives 30000 * 1000 / 1001 =
        // 29970, and a zero denominator gives 0.
        val rate = stream.avg_frame_rate()
        // The codec slot is -1 for a codec not in CODECS, and the duration is -1 when the stream
        // gives none.
        longArrayOf(
            when (par.codec_type()) {
                AVMEDIA_TYPE_VIDEO -> KIND_VIDEO
                AVMEDIA_TYPE_AUDIO -> KIND_AUDIO
                else -> KIND_UNKNOWN
            },
            CODECS.indexOf(par.codec_id()).toLong(),
            par.width().toLong(),
            par.height().toLong(),
            if (rate.den() == 0) 0L else rate.num() * 1000L / rate.den(),
            par.profile().toLong(),
            par.level().toLong(),
            par.sample_rate().toLong(),
            par.ch_layout().nb_channels().toLong(),
            par.bit_rate(),
            toMicros(stream.duration(), stream.time_base()).takeIf { it != Long.MIN_VALUE } ?: -1L,
        )
    }

    fun nativeStreamLanguage(handle: Long, index: Int): String? = on(handle, null) {
        // The stream's language tag, or null when its metadata has none.
        av_dict_get(stream(index).metadata(), "language", null, 0)?.value()?.string
    }

    fun nativeStreamCodecConfig(handle: Long, index: Int): ByteArray = on(handle, ByteArray(0)) {
        val par = stream(index).codecpar()
        // The extradata as stored in the container, before any bitstream filter.
        bytes(par.extradata(), par.extradata_size())
    }

    /**
     * Copies size bytes from native memory; a null pointer gives an empty array and size is then
     * ignored.
     */
    private fun bytes(pointer: BytePointer?, size: Int) =
        ByteArray(if (pointer == null || pointer.isNull) 0 else size).also { if (it.isNotEmpty()) pointer!!.get(it) }

    /** The media duration, or -1 when unknown. */
    fun nativeDurationUs(handle: Long): Long = on(handle, -1L) {
        // format.duration is in AV_TIME_BASE units, so already microseconds, and unlike stream
        // times it is not shifted by startUs.
        format!!.duration().takeIf { it != AV_NOPTS_VALUE } ?: -1L
    }

    /**
     * 0 after nativeOpen found a source of unknown size.
     */
    fun nativeIsSeekable(handle: Long): Boolean = on(handle, false) { io!!.seekable() != 0 }

    /**
     * Reads the next packet: stream index (-1 on a read error), presentation time, duration,
     * decode time, and 1 for a key frame; null at the end of input.
     */
    fun nativeReadPacket(handle: Long): LongArray? = on(handle, null) {
        // The previous packet is unreferenced first, so its buffer is freed before av_read_frame
        // fills the packet again.
        av_packet_unref(packet)
        val result = av_read_frame(format, packet)
        if (result == AVERROR_EOF) return@on null
        // A read error is reported as stream -1 with no times, so the caller can tell it from the
        // end of input, which is null.
        if (result < 0) return@on longArrayOf(-1L, Long.MIN_VALUE, 0L, Long.MIN_VALUE, 0L)
        val index = packet.stream_index()
        val filter = filter
        // A stream set up for a hardware decoder is handed on in Annex B form.
        if (index == filterStream && filter != null && av_bsf_send_packet(filter, packet) >= 0) {
            // After a successful send, the filtered packet is received back into the same
            // AVPacket. If the send fails, the packet stays as it was read.
            av_bsf_receive_packet(filter, packet)
        }
        val base = stream(index).time_base()
        // Copied now because the packet is unreferenced at the next read or seek.
        packetData = bytes(packet.data(), packet.size())
        // The duration is clamped so that a missing one reads 0; the key slot is the
        // AV_PKT_FLAG_KEY bit, so 0 or 1.
        longArrayOf(
            index.toLong(),
            media(packet.pts(), base),
            toMicros(packet.duration(), base).coerceAtLeast(0L),
            media(packet.dts(), base),
            (packet.flags() and AV_PKT_FLAG_KEY).toLong(),
        )
    }

    /**
     * Valid only between one nativeReadPacket and the next; an end-of-input or error read leaves
     * the previous bytes here.
     */
    fun nativeTakePacketData(handle: Long): ByteArray = on(handle, ByteArray(0)) { packetData }

    /**
     * Moves reading to the key frame at or before [positionUs]; the decoders drop what comes before
     * it, so playback starts at [positionUs].
     */
    fun nativeSeek(handle: Long, positionUs: Long): Boolean = on(handle, false) {
        av_packet_unref(packet)
        // Set even if the seek fails, so the decoders keep dropping output before this target
        // until the next seek.
        seekUs = positionUs
        // Stream -1 puts the target in AV_TIME_BASE units, and startUs is added back to turn media
        // time into container time. Example: with startUs 1,400,000, a seek to 5,000,000 asks for
        // 6,400,000. Decoders are not flushed here; nativeFlush does that.
        av_seek_frame(format, -1, positionUs + startUs, AVSEEK_FLAG_BACKWARD) >= 0
    }

    /** Drops what the decoders hold, as after a seek. */
    fun nativeFlush(handle: Long): Unit = on(handle, Unit) {
        audio?.let { avcodec_flush_buffers(it) }
        video?.let { avcodec_flush_buffers(it) }
        filter?.let { av_bsf_flush(it) }
        dropFrames()
        // seekUs is kept, so output after the flush is still trimmed to the last seek target.
        pcm = ByteArray(0)
    }

    fun nativeClose(handle: Long) {
        // Removing the handle first stops new calls and the I/O callbacks from finding this
        // Native; a call already holding the lock finishes before release runs.
        val native = contexts.remove(handle) ?: return
        synchronized(native) { release(native) }
    }

    private fun release(native: Native) = with(native) {
        // Repeats the removal for the failed-open paths, which call release directly.
        contexts.remove(opaque.get())
        closeAudio()
        closeVideo()
        filter?.let { av_bsf_free(it) }
        // With a caller-supplied pb, avformat_close_input leaves the AVIO context open, so it is
        // freed below.
        format?.let { avformat_close_input(it) }
        io?.let {
            // The buffer is freed through the context because FFmpeg may have replaced the one
            // allocated in nativeOpen.
            av_free(it.buffer())
            avio_context_free(it)
        }
        av_packet_free(packet)
        av_frame_free(frame)
        // Freed last; once out of contexts, the callbacks can no longer reach this Native.
        opaque.close()
    }

    private fun open(stream: org.bytedeco.ffmpeg.avformat.AVStream, timeBase: AVRational): AVCodecContext? {
        val decoder = avcodec_find_decoder(stream.codecpar().codec_id()) ?: return null
        val context = avcodec_alloc_context3(decoder)
        // Packet times are read in timeBase: the stream's own for audio, micros for video.
        context.pkt_timebase(timeBase)
        if (avcodec_parameters_to_context(context, stream.codecpar()) < 0 ||
            avcodec_open2(context, decoder, null as AVDictionary?) < 0
        ) {
            // Frees the half-built context, so a failure leaves nothing to clean up.
            avcodec_free_context(context)
            return null
        }
        return context
    }

    private fun Native.closeAudio() {
        audio?.let { avcodec_free_context(it) }
        resampler?.let { swr_free(it) }
        audio = null
        resampler = null
        // Clearing the key makes nativeDecodeSoftwareAudio build a fresh resampler for the next
        // decoder.
        resamplerInput = ""
        audioStream = -1
    }

    /** Opens the decoder of an audio stream, replacing the audio decoder set up before. */
    fun nativeConfigureSoftwareAudio(handle: Long, stream: Int): Boolean = on(handle, false) {
        // The old decoder is closed before the new stream is checked, so a failing call leaves no
        // audio decoder at all.
        closeAudio()
        val st = stream(stream)
        if (st.codecpar().codec_type() != AVMEDIA_TYPE_AUDIO) return@on false
        audio = open(st, st.time_base()) ?: return@on false
        audioStream = stream
        true
    }

    /**
     * Decodes the audio packet last read into 16-bit interleaved PCM of at most two channels:
     * sample rate, channel count and the time of the first sample, or null when no sound came out.
     * [presentationTimeUs] stands in for a frame that carries no time.
     */
    fun nativeDecodeSoftwareAudio(handle: Long, presentationTimeUs: Long, durationUs: Long): LongArray? = on(handle, null) {
        val decoder = audio ?: return@on null
        // Only the packet last read counts, and only if it belongs to the configured audio stream,
        // so call this right after nativeReadPacket returns that stream.
        if (packet.stream_index() != audioStream || packet.size() == 0 || avcodec_send_packet(decoder, packet) < 0) {
            return@on null
        }
        val out = ByteArrayOutputStream()
        var first = Long.MIN_VALUE
        var rate = 0
        var channels = 0
        // One packet can yield several frames; all of them are converted and appended in order.
        while (avcodec_receive_frame(decoder, frame) >= 0) {
            // best_effort_timestamp is in the stream's time base, since open set pkt_timebase to
            // it.
            val time = media(frame.best_effort_timestamp(), stream(audioStream).time_base())
                .takeIf { it != Long.MIN_VALUE } ?: presentationTimeUs
            rate = frame.sample_rate()
            // Output is mono for one channel and stereo for anything more.
            channels = frame.ch_layout().nb_channels().coerceIn(1, 2)
            val input = "${frame.format()}/$rate/${frame.ch_layout().nb_channels()}"
            // The resampler is rebuilt only when the input format, rate or channel count changes.
            // Its output keeps the input rate, in signed 16-bit samples.
            if (resampler == null || input != resamplerInput) {
                resampler?.let { swr_free(it) }
                val layout = AVChannelLayout()
                av_channel_layout_default(layout, channels)
                val swr = SwrContext(null as Pointer?)
                swr_alloc_set_opts2(swr, layout, AV_SAMPLE_FMT_S16, rate, frame.ch_layout(), frame.format(), rate, 0, null)
                swr_init(swr)
                resampler = swr
                resamplerInput = input
            }
            val capacity = swr_get_out_samples(resampler, frame.nb_samples())
            // Two bytes per sample per channel, in one interleaved plane.
            val buffer = BytePointer(capacity * channels * 2L)
            val planes = PointerPointer<BytePointer>(1L).put(0, buffer)
            val samples = swr_convert(resampler, planes, capacity, frame.extended_data(), frame.nb_samples())
            // Samples before a seek's target are dropped (rounded up, so the first kept is not before it).
            val skip = if (time != Long.MIN_VALUE && time < seekUs) ((seekUs - time) * rate / 1_000_000L + 1).toInt() else 0
            // Example: seekUs 1,000,000 and a frame at 990,000 at 48,000 Hz skip 10,000 * 48,000 /
            // 1,000,000 + 1 = 481 samples. The first kept sample is then at 990,000 + 481 *
            // 1,000,000 / 48,000 = 1,000,020.
            if (samples > skip) {
                // Only the first kept frame sets the reported time; the PCM of later frames is
                // reported as one run starting there.
                if (first == Long.MIN_VALUE) first = time + skip * 1_000_000L / rate
                out.write(bytes(buffer, samples * channels * 2), skip * channels * 2, (samples - skip) * channels * 2)
            }
            planes.close()
            buffer.close()
            av_frame_unref(frame)
        }
        // When no sample was kept, null is returned and pcm keeps its earlier bytes.
        if (first == Long.MIN_VALUE) return@on null
        pcm = out.toByteArray()
        longArrayOf(rate.toLong(), channels.toLong(), first)
    }

    fun nativeTakePcmData(handle: Long): ByteArray = on(handle, ByteArray(0)) { pcm }

    private fun Native.dropFrames() {
        // Frees each held clone; the times already handed out for them then have no frame behind
        // them.
        while (frames.isNotEmpty()) av_frame_free(frames.removeFirst())
    }

    private fun Native.closeVideo() {
        dropFrames()
        video?.let { avcodec_free_context(it) }
        scaler?.let { sws_freeContext(it) }
        video = null
        scaler = null
        videoStream = -1
    }

    /**
     * Sets up software decoding of a video stream onto [surface]. Called again with a new surface,
     * it keeps the decoder and draws on the new surface; the frames held for the old one are
     * dropped, as the player drops their times when it counts the new configuration.
     */
    fun nativeConfigureSoftwareVideo(handle: Long, stream: Int, surface: Surface): Boolean = on(handle, false) {
        if (video == null || videoStream != stream) {
            closeVideo()
            val st = stream(stream)
            if (st.codecpar().codec_type() != AVMEDIA_TYPE_VIDEO) return@on false
            // Packets come back from the player stamped in microseconds.
            video = open(st, micros) ?: return@on false
            videoStream = stream
        }
        dropFrames()
        this.surface = surface
        true
    }

    /** Decodes one video packet; the times of the frames it completed, which are held to be drawn. */
    fun nativeDecodeSoftwareVideo(handle: Long, data: ByteArray, presentationTimeUs: Long, durationUs: Long): LongArray? =
        on(handle, null) {
            val decoder = video ?: return@on null
            // A fresh packet wraps the player's bytes and leaves the demuxer's packet untouched;
            // finally frees it on every path.
            val input = av_packet_alloc()
            try {
                if (av_new_packet(input, data.size) < 0) return@on null
                input.data().put(data, 0, data.size)
                // The times are microseconds, matching the micros time base the decoder was opened
                // with; no decode time is given.
                input.pts(presentationTimeUs).dts(AV_NOPTS_VALUE).duration(durationUs)
                if (avcodec_send_packet(decoder, input) < 0) return@on null
                receiveFrames(decoder)
            } finally {
                av_packet_free(input)
            }
        }

    private fun Native.receiveFrames(decoder: AVCodecContext): LongArray? {
        val times = ArrayList<Long>()
        while (true) {
            val result = avcodec_receive_frame(decoder, frame)
            // EAGAIN and end of stream end the loop normally. Any other error returns null, though
            // frames already cloned stay held.
            if (result == EAGAIN || result == AVERROR_EOF) break
            if (result < 0) return null
            // Frames before a seek's target are dropped.
            if (frame.best_effort_timestamp() != AV_NOPTS_VALUE && frame.best_effort_timestamp() < seekUs) {
                av_frame_unref(frame)
                continue
            }
            // A frame without a time is kept and reported as AV_NOPTS_VALUE, which is
            // Long.MIN_VALUE, the bridge's none.
            times += frame.best_effort_timestamp()
            // Cloned because frame is reused for the next receive; the clone keeps the picture
            // until it is drawn or dropped.
            frames.addLast(av_frame_clone(frame))
            av_frame_unref(frame)
        }
        return times.toLongArray()
    }

    /** Draws the oldest held frame on the surface; false when none is held or there is no surface. */
    fun nativeRenderSoftwareVideoFrame(handle: Long): Boolean = on(handle, false) {
        // The frame is taken off first, so the outer finally frees it even when there is no
        // surface or scaling fails.
        val next = frames.removeFirstOrNull() ?: return@on false
        try {
            val target = surface ?: return@on false
            val width = next.width()
            val height = next.height()
            // The cached context is reused while size and pixel format stay the same; only the
            // pixel format is converted.
            scaler = sws_getCachedContext(scaler, width, height, next.format(), width, height, AV_PIX_FMT_BGRA, SWS_BILINEAR, null, null, null as DoubleArray?)
            val rgb = av_frame_alloc()
            try {
                // No buffer is allocated here; sws_scale_frame allocates the destination's
                // buffers.
                rgb.format(AV_PIX_FMT_BGRA).width(width).height(height)
                if (sws_scale_frame(scaler, rgb, next) < 0) return@on false
                // BGRA bytes read little-endian are ARGB colour ints.
                val stride = rgb.linesize(0) / 4
                val colors = IntArray(stride * height)
                rgb.data(0).capacity(colors.size * 4L).asByteBuffer().order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(colors)
                // The row length passed is stride, not width, since linesize may be padded past
                // width * 4 bytes.
                val bitmap = Bitmap.createBitmap(colors, 0, stride, width, height, Bitmap.Config.ARGB_8888)
                val canvas = target.lockCanvas(null)
                // The picture is stretched over the whole canvas, whatever its aspect.
                canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
                target.unlockCanvasAndPost(canvas)
                bitmap.recycle()
                true
            } finally {
                av_frame_free(rgb)
            }
        } finally {
            av_frame_free(next)
        }
    }

    /** Drains the video decoder at the end of input; the times of the frames that came out. */
    fun nativeFinishSoftwareVideo(handle: Long): LongArray? = on(handle, null) {
        val decoder = video ?: return@on null
        // A null packet starts draining. The flush afterwards takes the decoder out of its
        // end-of-stream state, so it can accept packets again.
        avcodec_send_packet(decoder, null as AVPacket?)
        receiveFrames(decoder).also { avcodec_flush_buffers(decoder) }
    }

    /**
     * Prepares a video stream for a platform decoder: H.264 and HEVC packets are then read in
     * Annex B form, which MediaCodec takes.
     */
    fun nativeConfigureHardwareVideo(handle: Long, stream: Int): Boolean = on(handle, false) {
        // Any earlier filter is freed first.
        filter?.let { av_bsf_free(it) }
        filter = null
        filterStream = -1
        val st = stream(stream)
        val par = st.codecpar()
        if (par.codec_type() != AVMEDIA_TYPE_VIDEO) return@on false
        // Set before the codec check, so for other codecs there is no filter and
        // nativeHardwareCodecConfig reads this stream's own extradata.
        filterStream = stream
        val name = when (par.codec_id()) {
            AV_CODEC_ID_H264 -> "h264_mp4toannexb"
            AV_CODEC_ID_HEVC -> "hevc_mp4toannexb"
            else -> return@on true
        }
        val bsf = AVBSFContext(null as Pointer?)
        if (av_bsf_alloc(av_bsf_get_by_name(name), bsf) < 0) return@on false
        // The filter gets the stream's parameters and time base, so its output parameters describe
        // the converted stream.
        avcodec_parameters_copy(bsf.par_in(), par)
        bsf.time_base_in(st.time_base())
        if (av_bsf_init(bsf) < 0) {
            av_bsf_free(bsf)
            return@on false
        }
        filter = bsf
        true
    }

    /** The codec configuration for a platform decoder (csd-0), in the form its packets are read in. */
    fun nativeHardwareCodecConfig(handle: Long): ByteArray = on(handle, ByteArray(0)) {
        if (filterStream < 0) return@on ByteArray(0)
        // After av_bsf_init, the filter's output parameters carry the converted extradata; without
        // a filter, the stream's own extradata is used.
        val par = filter?.par_out() ?: stream(filterStream).codecpar()
        bytes(par.extradata(), par.extradata_size())
    }
}
