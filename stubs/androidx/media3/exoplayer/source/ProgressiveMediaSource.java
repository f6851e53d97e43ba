// Stand-in for media3's ProgressiveMediaSource, for its Factory.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;

public final class ProgressiveMediaSource {
    public static final class Factory {
        public final DefaultDataSource.Factory dataSourceFactory;
        public DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy;

        /**
         * The extractors factory is ignored here, while media3's Factory uses it to read the
         * container.
         */
        public Factory(DefaultDataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractors) {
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
