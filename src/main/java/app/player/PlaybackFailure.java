/*
 * Unchecked exception with no message that carries an ErrorCode; the constructor rejects a null
 * kind.
 */
package app.player;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackFailure extends RuntimeException {

    public final ErrorCode kind;

    public PlaybackFailure(ErrorCode kind) {
        super();

        Intrinsics.checkNotNullParameter(kind, "kind");

        this.kind = kind;
    }
}
