// Stand-in for media3's DefaultAnalyticsCollector: the analytics listeners the player reports to.
package analytics;

import java.util.concurrent.CopyOnWriteArraySet;

public final class AnalyticsHub {
    public final CopyOnWriteArraySet<N.b_2> listeners = new CopyOnWriteArraySet<>();
}
