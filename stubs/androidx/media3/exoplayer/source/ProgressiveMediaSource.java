// Stand-in for media3's ProgressiveMediaSource, for its Factory.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import datasource.SourceFactory;

public final class ProgressiveMediaSource {
    public static final class Factory {
        public final SourceFactory dataSourceFactory;
        public DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;

        public Factory(SourceFactory dataSourceFactory, DefaultExtractorsFactory extractors) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public void setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy policy) {
            this.loadErrorHandlingPolicy = policy;
        }

        public MediaSource createMediaSource(MediaItem mediaItem) {
            return new MediaSource(mediaItem, dataSourceFactory, loadErrorHandlingPolicy);
        }
    }
}
