/*
 * Builds a new FfmpegPlayer each time it is invoked. The context and coroutine dispatcher come
 * from the held PlayerDependencies, and the session identity and the three bridge messages are the
 * ones given at construction.
 */
package app.player;

import android.content.Context;

import app.bridge2.AndroidPlayerOptionsMessage;
import app.bridge2.AndroidSourceMessage;
import app.bridge2.LoadInfo;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SessionFactory implements Function0<PlaybackEngine> {
    public final PlayerDependencies dependencies;
    public final SessionIdentity identity;
    public final AndroidSourceMessage loader;
    public final LoadInfo scheduler;
    public final AndroidPlayerOptionsMessage tracker;

    /**
     * The constructor only stores its arguments and nothing is created until invoke, so every call
     * yields a separate engine that shares these same objects.
     */
    public SessionFactory(PlayerDependencies dependencies,
                                 SessionIdentity identity,
                                 AndroidSourceMessage loader,
                                 LoadInfo scheduler,
                                 AndroidPlayerOptionsMessage tracker) {
        this.dependencies = dependencies;
        this.identity = identity;
        this.loader = loader;
        this.scheduler = scheduler;
        this.tracker = tracker;
    }

    @Override
    public PlaybackEngine invoke() {
        Object companion = FfmpegPlayer.Companion;
        // The dependencies' context and dispatcher fields are cast; a field of another type throws
        // ClassCastException.
        return new FfmpegPlayer(
            (Context) dependencies.context,
            identity,
            loader,
            scheduler,
            tracker,
            (CoroutineDispatcher) dependencies.dispatcher
        );
    }
}
