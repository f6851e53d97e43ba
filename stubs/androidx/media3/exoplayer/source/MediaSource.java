// Stand-in for media3's MediaSource: reads the media's duration and tracks through FFmpeg; nothing is decoded.
package androidx.media3.exoplayer.source;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.TrackGroup;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bytedeco.ffmpeg.avcodec.AVCodecParameters;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVIOContext;
import org.bytedeco.ffmpeg.avformat.AVStream;
import org.bytedeco.ffmpeg.avformat.Read_packet_Pointer_BytePointer_int;
import org.bytedeco.ffmpeg.avformat.Seek_Pointer_long_int;
import org.bytedeco.ffmpeg.avutil.AVDictionaryEntry;
import org.bytedeco.ffmpeg.avutil.AVRational;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.LongPointer;
import org.bytedeco.javacpp.Pointer;
import org.bytedeco.javacpp.PointerPointer;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

import static org.bytedeco.ffmpeg.global.avcodec.avcodec_get_name;
import static org.bytedeco.ffmpeg.global.avformat.*;
import static org.bytedeco.ffmpeg.global.avutil.*;

/**
 * A concrete class that probes the media itself through FFmpeg, unlike media3, where MediaSource
 * is an interface whose prepareSource loads in the background and reports a Timeline to a
 * MediaSourceCaller.
 */
public final class MediaSource {
    public final MediaItem mediaItem;
    public final DefaultDataSource.Factory dataSourceFactory;
    public final DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;

    public MediaSource(MediaItem mediaItem, DefaultDataSource.Factory dataSourceFactory, DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    }

    /** Stand-in for media3's MediaSource.MediaPeriodId. */
    public static class MediaPeriodId {
    }

    /** What prepare read: the duration (TIME_UNSET when unknown, as for live streams) and one group per stream. */
    public static final class Media {
        public final long durationMs;
        public final List<TrackGroup> groups;

        Media(long durationMs, List<TrackGroup> groups) {
            this.durationMs = durationMs;
            this.groups = groups;
        }
    }

    /** Reads the container; a missing source fails with 2005, an unreachable one with 2001, anything unreadable with 3001. */
    public Media prepare() throws PlaybackException {
        Uri uri = mediaItem.localConfiguration.uri;
        String scheme = uri.getScheme();
        boolean local = scheme == null || scheme.equals("file");
        boolean network = "http".equals(scheme) || "https".equals(scheme);
        InputStream stream;
        try {
            // The stub factory hands back an InputStream, whereas media3's
            // DefaultDataSource.Factory only offers createDataSource, whose DataSource is read
            // through open(DataSpec) and read.
            stream = dataSourceFactory.open(uri);
        } catch (FileNotFoundException e) {
            throw new PlaybackException("Source not found: " + uri, e, 2005);
        } catch (IOException | SecurityException e) {
            throw new PlaybackException("Source not readable: " + uri, e, network ? 2001 : 2000);
        }
        String name = local ? uri.getPath() : uri.toString();
        if (local && !new File(name).isFile()) {
            throw new PlaybackException("Source not found: " + uri, null, 2005);
        }
        av_log_set_level(AV_LOG_QUIET);
        AVFormatContext format = avformat_alloc_context();
        Reader reader = stream == null ? null : new Reader(stream, format);
        try {
            if (avformat_open_input(format, reader == null ? name : "", null, null) < 0
                    || avformat_find_stream_info(format, (PointerPointer) null) < 0) {
                throw new PlaybackException("Source not readable: " + uri, null, network && reader == null ? 2001 : 3001);
            }
            List<TrackGroup> groups = new ArrayList<>();
            for (int i = 0; i < format.nb_streams(); i++) {
                AVStream st = format.streams(i);
                AVCodecParameters par = st.codecpar();
                int kind = par.codec_type();
                int type = kind == AVMEDIA_TYPE_AUDIO ? 1 : kind == AVMEDIA_TYPE_VIDEO ? 2 : kind == AVMEDIA_TYPE_SUBTITLE ? 3 : 0;
                // Cover art is stored as a video stream of one picture.
                if (type == 0 || (st.disposition() & AV_DISPOSITION_ATTACHED_PIC) != 0) {
                    continue;
                }
                AVRational rate = st.avg_frame_rate();
                String language = tag(st, "language");
                // Built with a constructor and changed by a later field write, unlike media3,
                // where Format has no public constructor, is immutable and is made through
                // Format.Builder.
                Format track = new Format(st.id() > 0 ? String.valueOf(st.id()) : null, tag(st, "title"),
                        "und".equals(language) ? null : language, par.bit_rate() > 0 ? (int) par.bit_rate() : -1, null,
                        mimeType(type, avcodec_get_name(par.codec_id()).getString()), type == 2 ? par.width() : -1,
                        type == 2 ? par.height() : -1, rate.num() > 0 && rate.den() > 0 ? (float) rate.num() / rate.den() : -1f);
                AVRational ratio = par.sample_aspect_ratio();
                if (ratio.num() > 0 && ratio.den() > 0) {
                    track.pixelWidthHeightRatio = (float) ratio.num() / ratio.den();
                }
                groups.add(new TrackGroup(type, track));
            }
            long duration = format.duration();
            // FFmpeg gives the duration in AV_TIME_BASE units, which are microseconds, so dividing
            // by 1000 yields milliseconds: 12,345,678 becomes 12,345. Media3 timelines keep
            // durations in microseconds instead.
            return new Media(duration == AV_NOPTS_VALUE || duration < 0 ? C.TIME_UNSET : duration / 1000, groups);
        } finally {
            avformat_close_input(format);
            if (reader != null) {
                reader.close();
            }
        }
    }

    static String tag(AVStream stream, String key) {
        AVDictionaryEntry entry = av_dict_get(stream.metadata(), key, null, 0);
        return entry == null ? null : entry.value().getString();
    }

    /** The MIME type media3 gives the codec, as MediaCodecList names decoders by it. */
    static String mimeType(int type, String codec) {
        switch (codec) {
            case "h264": return "video/avc";
            case "hevc": return "video/hevc";
            case "vp8": return "video/x-vnd.on2.vp8";
            case "vp9": return "video/x-vnd.on2.vp9";
            case "av1": return "video/av01";
            case "mpeg4": return "video/mp4v-es";
            case "h263": return "video/3gpp";
            case "mpeg2video": return "video/mpeg2";
            case "aac": return "audio/mp4a-latm";
            case "mp3": return "audio/mpeg";
            case "opus": return "audio/opus";
            case "vorbis": return "audio/vorbis";
            case "flac": return "audio/flac";
            case "ac3": return "audio/ac3";
            case "eac3": return "audio/eac3";
            default:
                return (type == 1 ? "audio/" : type == 2 ? "video/" : "text/") + (codec.startsWith("pcm_") ? "raw" : "x-" + codec);
        }
    }

    /** Feeds FFmpeg from a Java stream; seeking works when the stream is a file. */
    static final class Reader {
        static final ConcurrentHashMap<Long, Reader> OPEN = new ConcurrentHashMap<>();
        static final Read_packet_Pointer_BytePointer_int READ = new Read_packet_Pointer_BytePointer_int() {
            @Override
            public int call(Pointer opaque, BytePointer buffer, int size) {
                Reader reader = OPEN.get(opaque.address());
                try {
                    byte[] bytes = new byte[size];
                    int count = reader.stream.read(bytes, 0, size);
                    if (count < 0) {
                        return AVERROR_EOF;
                    }
                    buffer.position(0).put(bytes, 0, count);
                    return count;
                } catch (IOException e) {
                    return AVERROR_EOF;
                }
            }
        };
        static final Seek_Pointer_long_int SEEK = new Seek_Pointer_long_int() {
            @Override
            public long call(Pointer opaque, long offset, int whence) {
                FileChannel channel = OPEN.get(opaque.address()).channel;
                try {
                    if (channel == null) {
                        return -1;
                    }
                    if ((whence & AVSEEK_SIZE) != 0) {
                        return channel.size();
                    }
                    long base = whence == 1 ? channel.position() : whence == 2 ? channel.size() : 0;
                    channel.position(base + offset);
                    return channel.position();
                } catch (IOException e) {
                    return -1;
                }
            }
        };
        final InputStream stream;
        final FileChannel channel;
        final LongPointer key = new LongPointer(1);
        final AVIOContext context;

        Reader(InputStream stream, AVFormatContext format) {
            this.stream = stream;
            this.channel = stream instanceof FileInputStream ? ((FileInputStream) stream).getChannel() : null;
            OPEN.put(key.address(), this);
            context = avio_alloc_context(new BytePointer(av_malloc(32768)), 32768, 0, key, READ, null, SEEK);
            format.pb(context);
        }

        void close() {
            OPEN.remove(key.address());
            av_free(context.buffer());
            avio_context_free(context);
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
