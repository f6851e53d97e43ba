// Stand-in for media3's ProgressiveMediaSource.Factory.
package source;

import androidx.media3.common.MediaItem;
import datasource.SourceFactory;
import extractor.ExtractorSet;
import loading.ErrorPolicy;

public final class ProgressiveFactory {
    public final SourceFactory dataSourceFactory;
    public ErrorPolicy loadErrorHandlingPolicy;

    public ProgressiveFactory(SourceFactory dataSourceFactory, ExtractorSet extractors) {
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setLoadErrorHandlingPolicy(ErrorPolicy policy) {
        this.loadErrorHandlingPolicy = policy;
    }

    public PlayableSource createMediaSource(MediaItem mediaItem) {
        return new PlayableSource(mediaItem, dataSourceFactory, loadErrorHandlingPolicy);
    }
}
