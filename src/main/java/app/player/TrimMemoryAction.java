/*
 * Carries one memory trim level and applies it to each session it is invoked on, returning Unit so
 * it serves as a Kotlin Function1. The session arrives as an untyped argument and is cast, so any
 * other type makes the cast throw.
 */
package app.player;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TrimMemoryAction implements Function1 {
    public final int level;

    public TrimMemoryAction(int level) {
        this.level = level;
    }

    @Override
    public final Object invoke(Object obj) {
        PlayerSession player = (PlayerSession) obj;
        // Throws when the session argument is null, before anything is stopped or sent.
        Intrinsics.checkNotNullParameter(player, "$this$forEachSession");
        // Levels of 20 and above stop playback first. Every level is then passed on as a
        // MemoryLevelSendTask.
        if (this.level >= 20) {
            player.stopPlayback();
        }
        player.applyMemoryLevel(new MemoryLevelSendTask(this.level));
        return Unit.INSTANCE;
    }
}
