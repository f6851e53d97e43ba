// Stand-in for media3's HlsMediaSource: the playlist is read by FFmpeg's HLS demuxer.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import datasource.SourceFactory;

public final class HlsMediaSource {
    public static final class Factory {
        public final SourceFactory dataSourceFactory;
        /** loadErrorHandlingPolicy */
        public DefaultLoadErrorHandlingPolicy j;
        /** request credentials holder */
        public Object f;

        public Factory(SourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public MediaSource e(MediaItem mediaItem) {
            return new MediaSource(mediaItem, dataSourceFactory, j);
        }
    }
}
