/*
 * Reports a playback error to the owning session only when the error belongs to the session's
 * current attempt: the reporter captures a generation at construction and, on invoke, compares it
 * with the session's live generation before calling failWithError.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ErrorReporter implements Function2 {
    public final long generation;
    public final PlaybackSession owner;

    public ErrorReporter(long generation, PlaybackSession owner) {
        this.generation = generation;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        StableError error = (StableError)o;
        String diagnostic = (String)o1;
        Intrinsics.checkNotNullParameter(error, "error");
        Intrinsics.checkNotNullParameter(diagnostic, "diagnostic");
        PlaybackSession session = this.owner;
        long generation = session.generation;
        // Ignore errors from an older generation or once the session already failed.
        if (this.generation == generation && session.sessionStarted && !Intrinsics.areEqual(session.status, "error")) {
            session.failWithError(error);
        }
        return Unit.INSTANCE;
    }
}
