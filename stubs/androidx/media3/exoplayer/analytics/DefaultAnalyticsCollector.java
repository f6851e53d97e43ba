// Stand-in for media3's DefaultAnalyticsCollector: the analytics listeners the player reports to.
package androidx.media3.exoplayer.analytics;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DefaultAnalyticsCollector {
    /**
     * A public set here; media3 adds listeners through addListener.
     */
    public final CopyOnWriteArraySet<AnalyticsListener> listeners = new CopyOnWriteArraySet<>();
}
