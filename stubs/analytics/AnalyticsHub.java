// Stand-in for media3's DefaultAnalyticsCollector: the analytics listeners the player reports to.
package analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AnalyticsHub {
    public final CopyOnWriteArraySet<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();
}
