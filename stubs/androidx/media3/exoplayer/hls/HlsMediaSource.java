// Stand-in for media3's HlsMediaSource: the playlist is read by FFmpeg's HLS demuxer.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

public final class HlsMediaSource {
    public static final class Factory {
        public final DefaultDataSource.Factory dataSourceFactory;
        public DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;
        /** The holder of the request credentials. */
        public Object credentialsHolder;

        public Factory(DefaultDataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Returns a plain MediaSource, not media3's HlsMediaSource, and never reads
         * credentialsHolder.
         */
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new MediaSource(mediaItem, dataSourceFactory, loadErrorHandlingPolicy);
        }
    }
}
