// Stand-in for media3's HlsMediaSource: the playlist is read by FFmpeg's HLS demuxer.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import datasource.SourceFactory;
import loading.ErrorPolicy;
import source.PlayableSource;

public final class HlsMediaSource {
    public static final class Factory {
        public final SourceFactory dataSourceFactory;
        /** loadErrorHandlingPolicy */
        public ErrorPolicy j;
        /** request credentials holder */
        public Object f;

        public Factory(SourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /** createMediaSource */
        public PlayableSource e(MediaItem mediaItem) {
            return new PlayableSource(mediaItem, dataSourceFactory, j);
        }
    }
}
