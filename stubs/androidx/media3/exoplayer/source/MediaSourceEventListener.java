/*
 * EventDispatcher is an interface here, a class in media3.
 */
package androidx.media3.exoplayer.source;

import java.io.IOException;

/** Stand-in for media3's MediaSourceEventListener (only for its EventDispatcher). */
public interface MediaSourceEventListener {
    /** Stand-in for media3's MediaSourceEventListener.EventDispatcher: where load events go. */
    interface EventDispatcher {
        void loadCompleted(LoadEventInfo loadEventInfo, int dataType);

        void loadError(LoadEventInfo loadEventInfo, int dataType, IOException error, boolean wasCanceled);

        void loadStarted(LoadEventInfo loadEventInfo, int dataType, int retryCount);

        void loadCanceled(LoadEventInfo loadEventInfo, int dataType);
    }
}
